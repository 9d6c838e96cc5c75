package com.soldador.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.OrderFlowResponse;

import java.util.List;

/**
 * Steps of an order's progress as a time line. A step whose isSelect is 1 gets a red dot and red
 * text; the others are grey.
 */
public class AdapterOrderFlow extends RecyclerView.Adapter<AdapterOrderFlow.ViewHolder> {
    private LayoutInflater mInflater;
    private List<OrderFlowResponse.ActionInfoBean> mDatas;
    private Context mContext;

    public AdapterOrderFlow(Context context, List<OrderFlowResponse.ActionInfoBean> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_order_flow, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.flow_dot = view.findViewById(R.id.flow_dot);
        viewHolder.tv_flow_des = (TextView) view.findViewById(R.id.tv_flow_des);
        viewHolder.tv_flow_name = (TextView) view.findViewById(R.id.tv_flow_name);
        viewHolder.tv_flow_time = (TextView) view.findViewById(R.id.tv_flow_time);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        OrderFlowResponse.ActionInfoBean action = mDatas.get(position);
        holder.tv_flow_des.setText(action.getActiondes());
        holder.tv_flow_time.setText(action.getActiontime());
        holder.tv_flow_name.setText(action.getRealname());
        if (action.getIsSelect() == 1) {
            holder.flow_dot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_red));
            holder.tv_flow_des.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
        } else {
            holder.flow_dot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.part2_dot_gray));
            holder.tv_flow_des.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View flow_dot;
        TextView tv_flow_des;
        TextView tv_flow_name;
        TextView tv_flow_time;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
