/*
 * Lists store goods for management. Each row shows a picture, the name, the label, the price, and
 * the stock with the sold count, plus an edit button and a button whose caption comes from sType.
 * The adapter does not act on either button itself: both clicks go to the AdapterClickLinsenter
 * set by the host, which must be set before any row is clicked because it is called without a
 * check. remove lets the host drop a row by position.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.bean.ItemGoodManager;
import com.soldador.app.view.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodManagerAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Fixed for the adapter's lifetime: 1 captions the button "上架", 2 captions it "下架". btnDown
     * reports it back as a string.
     */
    private int sType;
    /**
     * A drawable resource id set on every row's imageView; it stays 0 until setDrawableIcon is
     * called.
     */
    private int drawableIcon;

    private List<ItemGoodManager> goods;

    public GoodManagerAdapter(Context context, int sType) {
        this.context = context;
        this.sType = sType;
        inflater = LayoutInflater.from(context);
        goods = new ArrayList<>();
    }

    /**
     * Does not redraw, so a new icon appears only on the next bind, such as after setList.
     */
    public void setDrawableIcon(int drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public void setList(List<ItemGoodManager> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which is the caller's list from setList when one was set.
     */
    public void loadMore(List<ItemGoodManager> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    /**
     * Drops the row at position and redraws; later rows move up one position.
     */
    public void remove(int position) {
        goods.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public ItemGoodManager getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private AdapterClickLinsenter adapterClickLinsenter;

    public void setAdapterClickLinsenter(AdapterClickLinsenter adapterClickLinsenter) {
        this.adapterClickLinsenter = adapterClickLinsenter;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_good_manager_view, parent, false);
        }
        final ItemGoodManager good = getItem(position);
        RoundedImageView icon = BaseViewHolder.get(convertView, R.id.iconGoods);
        TextView goodName = BaseViewHolder.get(convertView, R.id.goodName);
        TextView goodPrice = BaseViewHolder.get(convertView, R.id.goodPrice);
        TextView goodSale = BaseViewHolder.get(convertView, R.id.goodSale);
        TextView labelName = BaseViewHolder.get(convertView, R.id.labelName);
        TextView btnEdit = BaseViewHolder.get(convertView, R.id.btnEdit);
        Button btnDown = BaseViewHolder.get(convertView, R.id.btnDown);
        ImageView imageView = BaseViewHolder.get(convertView, R.id.imageView);
        imageView.setImageResource(drawableIcon);

        Glide.with(context).load("http://www.shop.example" + good.getPicNormal()).error(R.drawable.defaut_image).centerCrop().dontAnimate().into(icon);

        goodName.setText(getItem(position).getName());
        labelName.setText(Html.fromHtml("所在标签：<font  color='#FF0000'>" + good.getLabelName() + "</font>"));
        goodPrice.setText(Html.fromHtml("售价 <font  color='#FF0000'>￥" + getItem(position).getStorePrice() + "</font>"));
        goodSale.setText(Html.fromHtml("库存 " + good.getStock() + " | 已售 <font  color='#FF0000'>" + good.getSaleNum() + "</font>"));

        // The bound good rides on the view tag, so the edit click reads the item from the clicked
        // view and not from a captured variable.
        btnEdit.setTag(good);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemGoodManager good = (ItemGoodManager) v.getTag();
                adapterClickLinsenter.btnEdit(good);
            }
        });
        // Any sType other than 1 or 2 sets no caption on the button.
        switch (sType) {
            case 1:
                btnDown.setText("上架");
                break;
            case 2:
                btnDown.setText("下架");
                break;
        }

        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bound position and sType as text; for example, sType 2 arrives as "2".
                adapterClickLinsenter.btnDown(position, String.valueOf(sType));
            }
        });
        return convertView;
    }

    /**
     * Callback the host implements to handle edit and shelf-button clicks for a row.
     */
    public interface AdapterClickLinsenter {
        void btnEdit(ItemGoodManager good);

        void btnDown(int position, String type);
    }
}
