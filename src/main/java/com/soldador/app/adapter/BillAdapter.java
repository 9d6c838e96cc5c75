/*
 * Shows ItemBill rows in a ListView, each with a 1-based row number, type, user name, price and
 * finish time. setList and refreshCard replace the backing list and loadMoreCard appends to it,
 * and each one notifies the view to redraw.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ItemBill;

import java.util.ArrayList;
import java.util.List;

public class BillAdapter extends BaseAdapter {

    /**
     * Starts empty, so the list shows no rows until data is supplied.
     */
    private List<ItemBill> datas = new ArrayList<>();
    private Context context;

    public BillAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<ItemBill> list) {
        this.datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public ItemBill getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemBill order = getItem(position);
        if (convertView == null) {
            // A row view is inflated only when no recycled one is offered; the lookups below run
            // either way.
            convertView = View.inflate(parent.getContext(), R.layout.item_bill_view, null);
        }
        TextView orderPosition = (TextView) BaseViewHolder.get(convertView, R.id.orderPosition);
        TextView orderType = (TextView) BaseViewHolder.get(convertView, R.id.orderType);
        TextView userName = (TextView) BaseViewHolder.get(convertView, R.id.userName);
        TextView orderPrice = (TextView) BaseViewHolder.get(convertView, R.id.orderPrice);
        TextView finishTime = (TextView) BaseViewHolder.get(convertView, R.id.finishTime);


        // Row numbers are 1-based, so position 0 shows 1.
        orderPosition.setText(String.valueOf(position + 1));
        orderType.setText(order.getOrderType());
        userName.setText("用户名：" + order.getUserName());
        orderPrice.setText("￥" + order.getOrderPrice());
        finishTime.setText(order.getFinishTime());

        return convertView;
    }

    public void refreshCard(List<ItemBill> orders) {
        // Empties the list held until now, then adopts the caller's list as the new backing list.
        datas.clear();
        datas = orders;
        notifyDataSetChanged();

    }

    public void loadMoreCard(List<ItemBill> orders) {
        // Adds into the list object that was last handed in, so that list itself grows.
        datas.addAll(orders);
        notifyDataSetChanged();
    }
}
