package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldador.app.R;

import java.util.List;
import java.util.Map;

/**
 * Past search words, one chip each. Each map holds its word under "name".
 */
public class AdapterTag extends BaseClickAdapter<Map<String, String>, AdapterTag.ViewHolder> {

    public AdapterTag(Context context, List<Map<String, String>> datats) {
        super(context, datats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_tag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv_tag = (TextView) view.findViewById(R.id.tv_tag);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_tag.setText(mDatas.get(position).get("name"));
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_tag;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
