package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.EnterPayToListResponse;

import java.util.List;

/**
 * Payment ways for the store's entry fee. checked is 1 for the chosen way; the listener does the
 * choosing and then redraws.
 */
public class AdapterEnterPayToList extends BaseClickAdapter<EnterPayToListResponse.AreaListBean, AdapterEnterPayToList.ViewHolder> {

    public AdapterEnterPayToList(Context context, List<EnterPayToListResponse.AreaListBean> datats) {
        super(context, datats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_pay_way, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_pay_name = (TextView) view.findViewById(R.id.tv_pay_name);
        viewHolder.check_pay = (CheckBox) view.findViewById(R.id.check_pay);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EnterPayToListResponse.AreaListBean pay = mDatas.get(position);
        holder.tv_pay_name.setText(pay.getName());
        holder.check_pay.setChecked(pay.getChecked() == 1);
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_pay_name;
        CheckBox check_pay;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
