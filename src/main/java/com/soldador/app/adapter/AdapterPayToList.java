package com.soldador.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.PayToListResponse;

import java.util.List;

/**
 * Payment ways of an order. checked is 1 for the chosen way, 0 for the others, and -1 for the
 * balance way ("scorepay") when the balance does not cover the order: that row is greyed and
 * shows the balance. The listener does the choosing and then redraws.
 */
public class AdapterPayToList extends BaseClickAdapter<PayToListResponse.PayListBean, AdapterPayToList.ViewHolder> {
    /**
     * The account balance, shown on the balance way's row.
     */
    private String am;

    public AdapterPayToList(Context context, List<PayToListResponse.PayListBean> datats) {
        super(context, datats);
    }

    public void setAm(String am) {
        this.am = am;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pay_way, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
        viewHolder.tv_pay_note = (TextView) view.findViewById(R.id.tv_pay_note);
        viewHolder.check_pay = (CheckBox) view.findViewById(R.id.check_pay);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PayToListResponse.PayListBean pay = mDatas.get(position);
        holder.tv_pay_name.setText(pay.getName());
        // Every branch sets the note and colours because holders are recycled.
        if ("scorepay".equals(pay.getCode())) {
            holder.tv_pay_note.setVisibility(View.VISIBLE);
            if (pay.getChecked() == -1) {
                holder.tv_pay_note.setText("余额不足，可用余额：￥" + am);
                holder.tv_pay_name.setTextColor(ContextCompat.getColor(mContext, R.color.part2_text_gray));
            } else {
                holder.tv_pay_note.setText("可用余额：￥" + am);
                holder.tv_pay_name.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
            }
        } else {
            holder.tv_pay_note.setVisibility(View.GONE);
            holder.tv_pay_name.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
        }
        holder.check_pay.setEnabled(pay.getChecked() != -1);
        holder.check_pay.setChecked(pay.getChecked() == 1);
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pay_name;
        TextView tv_pay_note;
        CheckBox check_pay;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
