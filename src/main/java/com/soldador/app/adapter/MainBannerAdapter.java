/*
 * Supplies one vlayout section, holding an image carousel and a notice line, for a multi-section
 * RecyclerView page. getItemCount is fixed at 1. Each bind rebuilds the image URL list from mDatas
 * and restarts the Banner, so the carousel shows whatever the list holds at bind time. The layout
 * helper, notice text and view type are fixed at construction. The row click listener must be set
 * before binding to be attached.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.soldador.app.R;
import com.soldador.app.bean.ItemGiftBanner;
import com.soldador.app.utils.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页精选 轮播
 */

public class MainBannerAdapter extends DelegateAdapter.Adapter<MainBannerAdapter.ViewHolder>  {
    /**
     * Returned unchanged from onCreateLayoutHelper, so the caller decides how this section is laid
     * out.
     */
    private LayoutHelper layoutHelper;
    private LayoutInflater mInflater;  //布局填充器

    private List<ItemGiftBanner> mDatas;
    private Context mContext;
    private String notic;

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Reported for every position. RecyclerView reuses holders only among rows of the same type,
     * so this value decides which holders this section may receive.
     */
    private int mViewTypeItem = -1;

    public MainBannerAdapter(Context context, List<ItemGiftBanner> datats, String notic, LayoutHelper layoutHelper, int viewTypeItem) {

        mInflater = LayoutInflater.from(context);
        mDatas = datats;
        mContext = context;
        this.layoutHelper = layoutHelper;
        this.notic=notic;
        mViewTypeItem =viewTypeItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickLitener(MainBannerAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public MainBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Child views are looked up once here and kept in the holder for every later bind.
        View view = mInflater.inflate(R.layout.activity_gift_banner, parent,false);
        MainBannerAdapter.ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mBanner = (Banner)view.findViewById(R.id.banner);
        viewHolder.tv_notice= (TextView) view.findViewById(R.id.tv_notice);
        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final MainBannerAdapter.ViewHolder holder, final int position) {
        //放图片地址的集合
        List<String> data = new ArrayList<>();
        // Each banner's relative picture path is joined to a fixed host prefix, keeping the order
        // of mDatas; an empty list gives the banner no images.
        for (int i = 0; i <mDatas.size() ; i++) {
            String s = "http://www.shop.example"+ mDatas.get(i).getPic();
            data.add(s);
        }
        // Style, loader, images, animation and timing are all set before start, so the first
        // display already uses them.
        holder.mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        holder.mBanner.setImageLoader(new GlideImageLoader());
        holder.mBanner.setImages(data);
        holder.mBanner.setBannerAnimation(Transformer.DepthPage);//轮播效果
        holder.mBanner.isAutoPlay(true);
        // Each slide stays 5000 ms, five seconds, before auto-play moves on.
        holder.mBanner.setDelayTime(5000);
        holder.mBanner.setIndicatorGravity(BannerConfig.CENTER);
        holder.mBanner.start();
//设置选择点击事件
        holder.mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

            }
        });
        holder.tv_notice.setText(notic);
        // Attached only if a listener was set before this bind; the reported position is 0, since
        // there is one item.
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
    public int getItemCount() {
        // One row no matter how many banners there are, because the whole carousel is a single
        // item.
        return 1;
    }
    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
       Banner mBanner;
        TextView tv_notice;
        public ViewHolder(View view) {
            super(view);
        }
    }
}
