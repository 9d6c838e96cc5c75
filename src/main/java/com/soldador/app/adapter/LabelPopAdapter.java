/*
 * Lists labels in a single-choice picker; each row shows a name, a goods count and a selected or
 * unselected icon. selectOne sets the select flag of one label and clears the rest, getView draws
 * the icon from that flag through checkItem, and getSelect returns the flagged label. The list
 * passed to the constructor is used directly, so addItem also appends to the caller's list.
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

import com.soldador.app.R;
import com.soldador.app.bean.ItemLabel;

import java.util.List;

public class LabelPopAdapter  extends BaseAdapter{
    private Context context;
    private LayoutInflater inflater;
    private List<ItemLabel> labels;
    public LabelPopAdapter(Context context,List<ItemLabel> itemLabels){
        this.context =context;
        inflater = LayoutInflater.from(context);
        labels=itemLabels;

    }
    public  void addItem(ItemLabel label){
        labels.add(label);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public ItemLabel getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is given. The check icon is reset from the item's
        // flag on every call, so reused rows show the right state.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_batch_label_view, parent, false);
        }

        TextView labelName = BaseViewHolder.get(convertView, R.id.labelName);
        TextView labelInfo = BaseViewHolder.get(convertView, R.id.labelInfo);
        ImageView ivCheckGood = BaseViewHolder.get(convertView, R.id.ivCheckGood);
        checkItem(getItem(position).isSelect(), ivCheckGood);
        labelName.setText(getItem(position).getLableName());
        // The count is drawn red between a fixed prefix and suffix.
        labelInfo.setText(Html.fromHtml("共"+"<font  color='#FF0000'>"+ getItem(position).getGoodsCount()+ "</font>"+ "件商品"));


        return convertView;
    }

    /**
     * Returns the flag it was given and only sets the matching image.
     */
    public boolean checkItem(boolean isSelect, ImageView ivCheck) {

        if (isSelect) {
            ivCheck.setImageResource(R.drawable.label_xuanzhong_biaoqian);
        } else {
            ivCheck.setImageResource(R.drawable.label_weixuanzhong_biaoqian);
        }
        return isSelect;
    }

    /**
     * For a valid position this leaves exactly one label selected: selectOne(2) on four labels
     * gives false, false, true, false. A position outside the range clears them all.
     */
    public void selectOne(int position) {
        for (int i = 0; i < labels.size(); i++) {


            if (i==position){
                labels.get(i).setSelect(true);
            }else {
                labels.get(i).setSelect(false);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Scans the whole list and keeps the last flagged label, returning null when none is selected.
     */
    public ItemLabel getSelect() {
        ItemLabel type=null;
        for (ItemLabel itemLabel : labels) {
            if (itemLabel.isSelect()) {

                type = itemLabel;

            }
        }
        return type;
    }
}
