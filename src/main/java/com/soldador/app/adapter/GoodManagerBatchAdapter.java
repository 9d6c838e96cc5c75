/*
 * Shows goods as list rows with an optional check icon, lets the user toggle rows, and collects
 * the ids of the selected goods. setList replaces the list and loadMore extends it, each followed
 * by notifyDataSetChanged. selectItem flips the select flag stored on the ItemGoodManager itself,
 * getView draws the icon from that flag through checkItem, and getSelect reads the same flags to
 * build the id string. The showSelect flag fixed at construction decides whether the check icon
 * appears at all, and setDrawableIcon sets one image for every row.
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
import com.soldador.app.bean.ItemGoodManager;
import com.soldador.app.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodManagerBatchAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 and loadMore works before any setList. setList stores the
     * caller's list object itself, so later loadMore calls append into that same list; a null list
     * makes getCount throw.
     */
    private List<ItemGoodManager> goods;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Resource id drawn in every row's imageView; it stays 0 until setDrawableIcon is called.
     */
    private int drawableIcon;
private   boolean showSelect=false;
    public GoodManagerBatchAdapter(Context context,boolean showSelect){
        this.context =context;
        inflater = LayoutInflater.from(context);
        goods = new ArrayList<>();
        this.showSelect=showSelect;
    }
    public  void setDrawableIcon(int drawableIcon){
        this.drawableIcon=drawableIcon;
    }
    public void setList(List<ItemGoodManager> goods){
        this.goods=goods;
        notifyDataSetChanged();
    }
    /**
     * Appends to whatever list is current, so that list must accept addAll.
     */
    public  void loadMore(List<ItemGoodManager> goods){
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public ItemGoodManager getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift when rows are added or the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no recycled view is passed in, which is why every child
        // below is set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_manager_batch_view, parent, false);
        }
        ImageView ivCheckGood = BaseViewHolder.get(convertView, R.id.ivCheckGood);
        // The icon follows the item's stored flag, so a reused row never keeps the previous item's
        // checked look.
        checkItem(getItem(position).isSelect(), ivCheckGood);

        RoundedImageView icon = BaseViewHolder.get(convertView, R.id.iconGoods);
        TextView goodName =BaseViewHolder.get(convertView, R.id.goodName);
        TextView goodPrice =BaseViewHolder.get(convertView, R.id.goodPrice);
        TextView goodSale =BaseViewHolder.get(convertView, R.id.goodSale);
        TextView labelName =BaseViewHolder.get(convertView, R.id.labelName);
        ImageView  imageView=BaseViewHolder.get(convertView, R.id.imageView);
        imageView.setImageResource(this.drawableIcon);


        // Decided by the constructor flag alone, so all rows agree; both branches are set so the
        // result does not depend on earlier binds.
        if(!showSelect)
        {
            ivCheckGood.setVisibility(View.GONE);
        }
        else
        {
            ivCheckGood.setVisibility(View.VISIBLE);
        }
        // The item's relative picture path is joined to a fixed host prefix; on load failure the
        // default image is shown, centre-cropped and without a fade-in.
        Glide.with(context)
                .load("http://www.shop.example"+getItem(position).getPicNormal())
                .error(R.drawable.defaut_image)
                .centerCrop()
                .dontAnimate()
                .into(icon);
        goodName.setText(getItem(position).getName());
        // Each of these lines builds a small HTML string in which the fixed prefix stays plain and
        // the value inside the font tag is drawn red.
        labelName.setText(Html.fromHtml("所在标签："+"<font  color='#FF0000'>"+ getItem(position).getLabelName() + "</font>"));

        goodPrice.setText(Html.fromHtml("售价"+" <font  color='#FF0000'>"+ "￥"+getItem(position).getStorePrice() +  "</font>"));

        goodSale.setText(Html.fromHtml("库存"+" "+ getItem(position).getStock()+" | 已售"+ " <font  color='#FF0000'>"+  getItem(position).getSaleNum() + "</font>"));






        return convertView;
    }
    /**
     * Toggles the flag on the item object and redraws; tapping the same row twice returns it to
     * its first state.
     */
    public void selectItem(int position) {
        boolean select = getItem(position).isSelect();
        getItem(position).setSelect(!select);
        notifyDataSetChanged();

    }

    /**
     * Returns its input unchanged, only setting the matching image.
     */
    public boolean checkItem(boolean isSelect,ImageView ivCheck) {

        if (isSelect) {
            ivCheck.setImageResource(R.drawable.discout_duihao);
        } else {
            ivCheck.setImageResource(R.drawable.discount_yuanquan);
        }
        return isSelect;
    }
    /**
     * Joins the ids of selected goods in list order, each followed by a comma: ids 3 and 7 give
     * "3,7,", and no selection gives an empty string.
     */
    public    String getSelect() {
        StringBuffer sb=new StringBuffer();
        for (ItemGoodManager good : goods) {
            if (good.isSelect()) {
                sb.append(good.getId()+",");

            }
        }
        return sb.toString();
    }
}
