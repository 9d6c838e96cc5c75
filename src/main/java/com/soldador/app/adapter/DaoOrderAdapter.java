/*
 * Backs a list of order rows. getView inflates item_shop_to_pay only when no recycled view is
 * given, caches its five text views in a ViewHolder stored as the view's tag, and fills them with
 * labelled buyer, price, goods, time and status values. refreshCard swaps the whole list,
 * loadMoreCard appends to it, and both then ask the list view to redraw.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.DaoOrder;

import java.util.ArrayList;
import java.util.List;

public class DaoOrderAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty so getCount is 0 before any data arrives; refreshCard replaces this reference,
     * and a null list there would make size() throw.
     */
    private List<DaoOrder> datas;

    public DaoOrderAdapter(Context context) {
        datas = new ArrayList<>();
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public DaoOrder getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it shifts whenever rows are replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DaoOrder item = getItem(position);
        ViewHolder holder;
        // Only a fresh view pays for inflation and findViewById; a recycled one already carries
        // its holder in the tag set below.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_shop_to_pay, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each value is joined to its fixed label by string concatenation, so a null getter result
        // shows as the text null.
        holder.buyerName.setText("用户名：" + item.getBuyerName());
        holder.orderPrice.setText("金额：" + item.getOrderPrice() + "元");
        holder.goodsName.setText("商品：" + item.getGoodsName());
        holder.finishTime.setText("时间：" + item.getFinishTime());
        holder.status.setText("支付状态：" + item.getStatus());

        return convertView;
    }

    /**
     * 刷新
     */
    public void refreshCard(List<DaoOrder> cards) {
        // clear empties the list held until now, which after an earlier refresh is the list a
        // caller passed in; the new cards list is then kept by reference, not copied, so later
        // loadMoreCard calls append into it.
        datas.clear();
        datas = cards;
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     */
    public void loadMoreCard(List<DaoOrder> cards) {
        // Appends after the current rows, so a page of 10 on top of 20 gives getCount 30; cards
        // must be non-null because addAll throws on null.
        datas.addAll(cards);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView buyerName;
        TextView orderPrice;
        TextView goodsName;
        TextView finishTime;
        TextView status;

        ViewHolder(View v) {
            buyerName = (TextView) v.findViewById(R.id.buyerName);
            orderPrice = (TextView) v.findViewById(R.id.orderPrice);
            goodsName = (TextView) v.findViewById(R.id.goodsName);
            finishTime = (TextView) v.findViewById(R.id.finishTime);
            status = (TextView) v.findViewById(R.id.status);
        }
    }

}
