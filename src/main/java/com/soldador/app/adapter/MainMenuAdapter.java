/*
 * Fills a vlayout grid section with menu buttons, each an icon above a title, read from a list of
 * maps keyed "name" and "icon". The grid layout helper given at construction is returned unchanged
 * from onCreateLayoutHelper. Holders store the two child views found at creation, and binding
 * fills them by position and attaches the optional click listener.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.soldador.app.R;

import java.util.List;
import java.util.Map;

/**
 * 首页功能键 精选 设置分组 按钮
 */

public class MainMenuAdapter extends DelegateAdapter.Adapter<MainMenuAdapter.ViewHolder>  {

    private LayoutHelper layoutHelper;        //因为传递过来的实际上GridLayoutHelper对象，所以可以直接用该实例
    private LayoutInflater mInflater;  //布局填充器

    /**
     * Each map needs a non-null "name" entry, because its toString is called when binding; a
     * missing key makes the map return null and the bind throw NullPointerException.
     */
    private List<Map<String,Object>> mDatas;
    private Context mContext;


    private OnItemClickLitener mOnItemClickLitener;

    private int mViewTypeItem = -1;

    public MainMenuAdapter(Context context, List<Map<String,Object>> datats, GridLayoutHelper layoutHelper, int viewTypeItem) {

        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
        this.layoutHelper = layoutHelper;
        mViewTypeItem =viewTypeItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(MainMenuAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public MainMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.activity_gift_menu, parent,false);
        MainMenuAdapter.ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.iv_menu_home = (ImageView)view.findViewById(R.id.iv_menu_home);
        viewHolder.tv_menu_title_home = (TextView)view.findViewById(R.id.tv_menu_title_home);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final MainMenuAdapter.ViewHolder holder, final int position) {

        holder.tv_menu_title_home.setText(mDatas.get(position).get("name").toString());
        // The "icon" value goes to Glide as the load source, whatever type it holds.
        Glide.with(mContext).load(mDatas.get(position).get("icon")).into(holder.iv_menu_home);
        // Attached only when a listener exists at bind time; it reports the position this holder
        // was bound to.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Every grid cell reports the type given at construction.
        return mViewTypeItem;
    }

    @Override
    public int getItemCount() {
        // One cell per map in the list.
        return mDatas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_menu_home;
        TextView tv_menu_title_home;
        public ViewHolder(View view) {
            super(view);
        }
    }
}
