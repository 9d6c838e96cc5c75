/*
 * Fills a vlayout section with product cards, one for each entry of the list given at
 * construction. A card shows an image, the name, an optional seller location, discount, stock, the
 * current price and a struck-through original price. Views are found once in onCreateViewHolder
 * and filled in onBindViewHolder. The click listener, if set before binding, reports the card's
 * position. The list is read directly on every bind, so changes to it appear once the adapter is
 * notified.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.ItemGiftProduct;

import java.util.List;

/**
 * 首页精选 绖典单品
 */

public class MainGoodsAdapter extends DelegateAdapter.Adapter<MainGoodsAdapter.ViewHolder> {
    private LayoutHelper layoutHelper;
    private LayoutInflater mInflater;  //布局填充器

    private List<ItemGiftProduct> mDatas;
    private Context mContext;


    private OnItemClickLitener mOnItemClickLitener;

    private int mViewTypeItem = -1;

    public MainGoodsAdapter(Context context, List<ItemGiftProduct> datats, LayoutHelper layoutHelper, int viewTypeItem) {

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

    public void setOnItemClickLitener(MainGoodsAdapter.OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public MainGoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.activity_gift_goods, parent,false);
        MainGoodsAdapter.ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.goods_image = (ImageView)view.findViewById(R.id.goods_image);
        viewHolder.goodsWhere= (TextView) view.findViewById(R.id.goodsWhere);
        viewHolder.goods_name = (TextView)view.findViewById(R.id.goods_name);
        viewHolder.goodsPrize = (TextView)view.findViewById(R.id.goodsPrize);
        viewHolder.goodsOldPrize = (TextView)view.findViewById(R.id.goodsOldPrize);
        viewHolder.discount = (TextView)view.findViewById(R.id.discount);
        viewHolder.stock = (TextView)view.findViewById(R.id.stock);

        return viewHolder;
    }



    @Override
    public void onBindViewHolder(final MainGoodsAdapter.ViewHolder holder, final int position) {
        // setFlags replaces all paint flags with strike-through plus anti-aliasing, drawing a line
        // through the old price. It is set on each bind, so it holds for reused holders too.
        holder.goodsOldPrize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中间删除线

    // The relative image path is joined to a fixed host prefix before Glide loads it into the
    // card.
    Glide.with(mContext).load("http://www.shop.example"+mDatas.get(position).getShowimg()).into(holder.goods_image);
    // String.valueOf turns a null name into the text "null" instead of throwing.
    holder.goods_name.setText(String.valueOf( mDatas.get(position).getName()));

        // The location line is shown only for a non-null, non-empty value; otherwise it is hidden
        // and takes no space. Both branches are needed because holders are reused.
        if (mDatas.get(position).getSellwhere() != null&&!"".equals(mDatas.get(position).getSellwhere())){

            holder.goodsWhere.setVisibility(View.VISIBLE);
            holder.goodsWhere.setText(mDatas.get(position).getSellwhere());
        }else {

            holder.goodsWhere.setVisibility(View.GONE);
        }

        // Discount and stock use plain concatenation, so a null value appears as "null" after the
        // prefix.
        holder.discount.setText("折扣："+mDatas.get(position).getViprebate());
        holder.stock.setText("库存："+mDatas.get(position).getStock());
        // Both prices get a leading currency sign, so a value that prints as 99 shows as ￥99.
        holder.goodsPrize.setText("￥"+String.valueOf( mDatas.get(position).getVipprice()));
        holder.goodsOldPrize.setText("￥"+String.valueOf( mDatas.get(position).getPlatprice()));
        // The listener is checked at bind time. Setting it after cards are bound affects only
        // cards bound afterwards.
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
        // One card per product, so the list must not be null.
        return mDatas.size();
    }
    @Override
    public int getItemViewType(int position) {
        return mViewTypeItem;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goods_image;
        TextView goodsWhere,goods_name,goodsPrize,goodsOldPrize,discount,stock;


        public ViewHolder(View view) {
            super(view);
        }
    }
}
