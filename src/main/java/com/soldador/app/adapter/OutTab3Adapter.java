/*
 * Shows a ListView of orders in the same row layout that OutTab2Adapter uses: name, phone, order
 * number, the remark when present and a nested goods list, with no row actions. refreshCard swaps
 * in a new backing list and loadMoreCard appends to the current one. Both call
 * notifyDataSetChanged so getCount and getView are queried again. Child views are cached in a
 * ViewHolder kept as the row's tag.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.Order;
import com.soldador.app.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class OutTab3Adapter extends BaseAdapter {
    /**
     * Starts as an empty list, so the view shows no rows before refreshCard.
     */
    private List<Order> datas = new ArrayList<>();
    private Context context;

    public OutTab3Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Order getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // getItem indexes straight into the list, so positions must come from getCount on the same
        // list.
        Order order = getItem(i);
        ViewHolder holder;
        if (view == null) {
            // Inflated with a null parent; a recycled view already holds its ViewHolder in its
            // tag.
            view = View.inflate(viewGroup.getContext(), R.layout.item_page_out, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.userName.setText(order.getTrueName());
        holder.userTel.setText(order.getTel());
        holder.orderNo.setText(order.getOrderNo());

        // Visibility is reset on each bind; otherwise a recycled row could keep a stale remark
        // area.
        if (TextUtils.isEmpty(order.getRemark())) {
            holder.remarkLayout.setVisibility(View.GONE);
        } else {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remark.setText(order.getRemark());
        }

        // Each bind builds a fresh OutTabGoodsAdapter for this order's goods.
        holder.listView.setAdapter(new OutTabGoodsAdapter(order.getGoodList(), context));
        return view;
    }

    /**
     * Adopts the caller's list after clearing the previous one, unless it is the same list. loadMoreCard appends into it, so
     * it must be non-null and mutable.
     */
    public void refreshCard(List<Order> orders) {
        // Skipping the clear when the same list is passed keeps its contents, for example when
        // refreshing after edits made in place.
        if (this.datas != orders) this.datas.clear();
        this.datas = orders;
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the current backing list; before any refreshCard, this is the empty list the
     * field starts with.
     */
    public void loadMoreCard(List<Order> orders) {
        this.datas.addAll(orders);
        this.notifyDataSetChanged();
    }


    /**
     * Row view cache, filled by findViewById once per inflated view.
     */
    private class ViewHolder {

        TextView userName;
        TextView orderNo;
        TextView userTel;
        NoScrollListView listView;
        LinearLayout remarkLayout;
        TextView remark;


        ViewHolder(View view) {
            orderNo = view.findViewById(R.id.orderNo);
            userName = view.findViewById(R.id.userName);
            userTel = view.findViewById(R.id.userTel);
            listView = view.findViewById(R.id.listView);
            remarkLayout = view.findViewById(R.id.remarkLayout);
            remark = view.findViewById(R.id.remark);
        }
    }
}
