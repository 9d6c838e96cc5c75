package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ReceivingAddressResponse;

import java.util.List;

/**
 * The user's receiving addresses. Each row hands its position to one of four listeners: the row
 * itself (choose it), "set default" (option), edit and delete. The default address is ticked.
 */
public class AdapterReceivingAddress extends BaseClickAdapter<ReceivingAddressResponse.DataInfoBean, AdapterReceivingAddress.ViewHolder> {
    private OnItemOptionClickLitener mOnItemOptionClickLitener;
    private OnItemEditClickLitener mOnItemEditClickLitener;
    private OnItemDelClickLitener mOnItemDelClickLitener;

    public AdapterReceivingAddress(Context context, List<ReceivingAddressResponse.DataInfoBean> datats) {
        super(context, datats);
    }

    public interface OnItemOptionClickLitener {
        void onItemOptionClick(View view, int position);
    }

    public interface OnItemEditClickLitener {
        void onItemEditClick(View view, int position);
    }

    public interface OnItemDelClickLitener {
        void onItemDelClick(View view, int position);
    }

    public void setOnItemOptionClickLitener(OnItemOptionClickLitener mOnItemOptionClickLitener) {
        this.mOnItemOptionClickLitener = mOnItemOptionClickLitener;
    }

    public void setOnItemEditClickLitener(OnItemEditClickLitener mOnItemEditClickLitener) {
        this.mOnItemEditClickLitener = mOnItemEditClickLitener;
    }

    public void setOnItemDelClickLitener(OnItemDelClickLitener mOnItemDelClickLitener) {
        this.mOnItemDelClickLitener = mOnItemDelClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_receiving_address, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_consignee = (TextView) view.findViewById(R.id.tv_consignee);
        viewHolder.tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
        viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
        viewHolder.ll_default = (LinearLayout) view.findViewById(R.id.ll_default);
        viewHolder.check_default = (CheckBox) view.findViewById(R.id.check_default);
        viewHolder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);
        viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ReceivingAddressResponse.DataInfoBean address = mDatas.get(position);
        holder.tv_consignee.setText(address.getConsignee());
        holder.tv_mobile.setText(address.getMobile());
        // The same parts, in the same order, that the page hands back when an address is chosen.
        holder.tv_address.setText(address.getProvincename() + " " + address.getCityname() + " "
                + address.getName() + " " + address.getAddress());
        holder.check_default.setChecked(address.getIsdefault() == 1);

        setItemClick(holder);
        holder.ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemOptionClickLitener != null) {
                    mOnItemOptionClickLitener.onItemOptionClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemEditClickLitener != null) {
                    mOnItemEditClickLitener.onItemEditClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemDelClickLitener != null) {
                    mOnItemDelClickLitener.onItemDelClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_consignee, tv_mobile, tv_address;
        LinearLayout ll_default;
        CheckBox check_default;
        TextView tv_edit, tv_delete;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
