package com.soldador.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.GoodsDetailsResponse;

import java.util.List;

/**
 * Delivery ways of a product, one chip each. The way whose isSelect is 1 is drawn in red; the
 * listener does the choosing and then redraws.
 */
public class AdapterDetailsChoice extends BaseClickAdapter<GoodsDetailsResponse.ExpressInfoBean, AdapterDetailsChoice.ViewHolder> {

    public AdapterDetailsChoice(Context context, List<GoodsDetailsResponse.ExpressInfoBean> datats) {
        super(context, datats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_details_choice, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_ship_name = (TextView) view.findViewById(R.id.tv_ship_name);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsDetailsResponse.ExpressInfoBean express = mDatas.get(position);
        holder.tv_ship_name.setText(express.getShipName());
        if (express.getIsSelect() == 1) {
            holder.tv_ship_name.setBackgroundResource(R.drawable.shape_bg_red_line);
            holder.tv_ship_name.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
        } else {
            holder.tv_ship_name.setBackgroundResource(R.drawable.shape_bg_gray);
            holder.tv_ship_name.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
        }
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_ship_name;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
