package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;

import java.util.List;
import java.util.Map;

/**
 * Category buttons of the gift purchase main page. Each map holds a "name" text and an "icon"
 * that Glide can load (the caller passes drawable ids).
 */
public class AdapterGiftMenu extends BaseClickAdapter<Map<String, Object>, AdapterGiftMenu.ViewHolder> {

    public AdapterGiftMenu(Context context, List<Map<String, Object>> datats) {
        super(context, datats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gift_main_menu, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_menu = (ImageView) view.findViewById(R.id.iv_menu);
        viewHolder.tv_menu_title = (TextView) view.findViewById(R.id.tv_menu_title);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_menu_title.setText(String.valueOf(mDatas.get(position).get("name")));
        Glide.with(mContext).load(mDatas.get(position).get("icon")).into(holder.iv_menu);
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_menu;
        TextView tv_menu_title;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
