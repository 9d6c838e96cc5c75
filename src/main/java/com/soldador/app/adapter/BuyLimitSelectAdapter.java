/*
 * Shows goods that can be picked for a limited-time sale and tracks which ones are selected. The
 * selected flag lives on each ItemLimitGoods. selectItem toggles it and redraws, getView shows the
 * matching tick or circle icon through checkItem, and getSelect collects the picked goods for the
 * caller.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.ItemLimitGoods;

import java.util.ArrayList;
import java.util.List;

public class BuyLimitSelectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ItemLimitGoods> goods;

    public BuyLimitSelectAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        goods = new ArrayList<>();
    }

    public void setList(List<ItemLimitGoods> goods){
        // Keeps the caller's list, so loadMore then appends into that same object.
        this.goods = goods;
        notifyDataSetChanged();
    }

    public void loadMore(List<ItemLimitGoods> goods){
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public ItemLimitGoods getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_goods_agio_select,parent,false);
        }

        ItemLimitGoods item = getItem(position);

        ImageView goodIcon = BaseViewHolder.get(convertView,R.id.goodIcon);
        TextView goodName = BaseViewHolder.get(convertView,R.id.goodName);
        TextView priceInfo = BaseViewHolder.get(convertView,R.id.priceInfo);
        TextView saleInfo = BaseViewHolder.get(convertView,R.id.saleInfo);
        ImageView ivCheck = BaseViewHolder.get(convertView,R.id.ivCheck);

        // The icon is set on every bind; otherwise a recycled row would keep another good's tick.
        checkItem(item.isSelected(),ivCheck);

        goodName.setText(item.getName());
        priceInfo.setText(Html.fromHtml("原价 <font  color='#333333'>￥"+item.getStorePrice()+"</font>"));
        saleInfo.setText(Html.fromHtml("库存 <font  color='#333333'>"+item.getStock()+"</font>"));
        Glide.with(context).load("http://www.shop.example"+item.getPicNormal()).dontAnimate().error(R.drawable.defaut_image).into(goodIcon);

        return convertView;
    }

    /**
     * Flips the flag on the good at this position. For example, an unselected item becomes
     * selected and the next getView shows the tick.
     */
    public void selectItem(int position){
        boolean select = getItem(position).isSelected();
        getItem(position).setSelected(!select);
        notifyDataSetChanged();
    }

    /**
     * Returns its isSelect argument unchanged so callers can use it inline; getView ignores the
     * result.
     */
    public boolean checkItem(boolean isSelect,ImageView ivCheck){
        if(isSelect){
            ivCheck.setImageResource(R.drawable.discout_duihao);
        }else{
            ivCheck.setImageResource(R.drawable.discount_yuanquan);
        }
        return isSelect;
    }

    /**
     * Scans the whole list in order and returns a new list of the selected goods, which is empty
     * if none are selected.
     */
    public List<ItemLimitGoods> getSelect(){
        List<ItemLimitGoods> sb = new ArrayList<>();
        for (ItemLimitGoods good : goods){
            if (good.isSelected()) sb.add(good);
        }
        return sb;
    }

}
