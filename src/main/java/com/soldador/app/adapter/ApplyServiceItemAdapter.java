package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ApplyServiceResponse;

import java.util.List;

/**
 * After-sale types in the type picker. A type is ticked when its isChecked is 1; the listener
 * does the choosing and then redraws.
 */
public class ApplyServiceItemAdapter extends BaseClickAdapter<ApplyServiceResponse.TypeListBean, ApplyServiceItemAdapter.ViewHolder> {

    public ApplyServiceItemAdapter(Context context, List<ApplyServiceResponse.TypeListBean> datats) {
        super(context, datats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_apply_service_type, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
        viewHolder.check_type = (CheckBox) view.findViewById(R.id.check_type);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ApplyServiceResponse.TypeListBean type = mDatas.get(position);
        holder.tv_type_name.setText(type.getTypename());
        holder.check_type.setChecked(type.getIsChecked() == 1);
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type_name;
        CheckBox check_type;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
