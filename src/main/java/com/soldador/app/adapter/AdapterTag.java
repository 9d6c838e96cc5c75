package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.app.R;

import java.util.List;
import java.util.Map;

/**
 * Past search words, one chip each. Each map holds its word under "name".
 */
public class AdapterTag extends RecyclerView.Adapter<AdapterTag.ViewHolder> {
    private LayoutInflater mInflater;
    private List<Map<String, String>> mDatas;

    private OnItemClickLitener mOnItemClickLitener;

    public AdapterTag(Context context, List<Map<String, String>> datats) {
        mInflater = LayoutInflater.from(context);
        mDatas = datats;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_tag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tv_tag.setText(mDatas.get(position).get("name"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickLitener != null) {
                    mOnItemClickLitener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
