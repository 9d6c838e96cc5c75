package com.soldador.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.PlateOrderListResponse;
import com.soldador.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购订单列表: one row per order, with its goods under the order number and state.
 */
public class PlateOrderAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<PlateOrderListResponse.OrderListBean> orders;

    public PlateOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        orders = new ArrayList<>();
    }

    public void setList(List<PlateOrderListResponse.OrderListBean> list) {
        orders.clear();
        if (list != null) {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void loadMore(List<PlateOrderListResponse.OrderListBean> list) {
        if (list != null) {
            orders.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public PlateOrderListResponse.OrderListBean getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_plate_order, parent, false);
            holder = new ViewHolder();
            holder.tvOsn = (TextView) convertView.findViewById(R.id.tv_osn);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
            holder.llGoods = (LinearLayout) convertView.findViewById(R.id.ll_goods);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlateOrderListResponse.OrderListBean order = getItem(position);
        holder.tvOsn.setText("订单号：" + order.getOsn());
        holder.tvState.setText(order.getStateName());
        holder.tvTime.setText(order.getAddOrderTime());

        holder.llGoods.removeAllViews();
        int count = 0;
        if (order.getProductList() != null) {
            for (PlateOrderListResponse.ProductListBean product : order.getProductList()) {
                View goods = inflater.inflate(R.layout.item_plate_order_goods, holder.llGoods, false);
                ImageView image = (ImageView) goods.findViewById(R.id.image_goods);
                TextView name = (TextView) goods.findViewById(R.id.tv_name);
                TextView spec = (TextView) goods.findViewById(R.id.tv_spec);
                TextView prize = (TextView) goods.findViewById(R.id.tv_prize);
                TextView buyCount = (TextView) goods.findViewById(R.id.tv_count);
                name.setText(product.getName());
                if (TextUtils.isEmpty(product.getAttrStr())) {
                    spec.setVisibility(View.GONE);
                } else {
                    spec.setVisibility(View.VISIBLE);
                    spec.setText(product.getAttrStr());
                }
                prize.setText("￥" + product.getDiscountprice());
                buyCount.setText("x" + product.getBuycount());
                Glide.with(context).load(Constants.URL + product.getShowimg()).dontAnimate().into(image);
                holder.llGoods.addView(goods);
                count += product.getBuycount();
            }
        }
        holder.tvAmount.setText("共" + count + "件商品  合计：￥" + order.getAllAmount());
        return convertView;
    }

    private static class ViewHolder {
        TextView tvOsn;
        TextView tvState;
        LinearLayout llGoods;
        TextView tvTime;
        TextView tvAmount;
    }
}
