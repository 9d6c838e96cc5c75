package com.soldador.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.ItemGiftProduct;

import java.util.List;

/**
 * Products of the gift purchase main page, laid out by the caller's grid. The caller adds to the
 * list and notifies; the adapter keeps the list itself.
 */
public class AdapterGiftMain extends BaseClickAdapter<ItemGiftProduct, AdapterGiftMain.ViewHolder> {

    public AdapterGiftMain(Context context, List<ItemGiftProduct> datats) {
        super(context, datats);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_gift_main_goods, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.goods_image = (ImageView) view.findViewById(R.id.goods_image);
        viewHolder.goodsWhere = (TextView) view.findViewById(R.id.goodsWhere);
        viewHolder.goods_name = (TextView) view.findViewById(R.id.goods_name);
        viewHolder.goodsPrize = (TextView) view.findViewById(R.id.goodsPrize);
        viewHolder.goodsOldPrize = (TextView) view.findViewById(R.id.goodsOldPrize);
        viewHolder.discount = (TextView) view.findViewById(R.id.discount);
        viewHolder.stock = (TextView) view.findViewById(R.id.stock);
        // The old price is struck through.
        viewHolder.goodsOldPrize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ItemGiftProduct product = mDatas.get(position);
        Glide.with(mContext).load("http://www.shop.example" + product.getShowimg()).into(holder.goods_image);
        holder.goods_name.setText(product.getName());
        // Both branches set visibility because holders are recycled.
        if (product.getSellwhere() != null && !"".equals(product.getSellwhere())) {
            holder.goodsWhere.setVisibility(View.VISIBLE);
            holder.goodsWhere.setText(product.getSellwhere());
        } else {
            holder.goodsWhere.setVisibility(View.GONE);
        }
        holder.goodsPrize.setText("￥" + product.getVipprice());
        holder.goodsOldPrize.setText("￥" + product.getPlatprice());
        holder.discount.setText("折扣：" + product.getViprebate());
        holder.stock.setText("库存：" + product.getStock());
        setItemClick(holder);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView goods_image;
        TextView goodsWhere, goods_name, goodsPrize, goodsOldPrize, discount, stock;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
