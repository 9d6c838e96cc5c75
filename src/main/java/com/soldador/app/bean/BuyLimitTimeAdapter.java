/*
 * Feeds ItemTime entries to an Android list view, drawing each entry's start-end text next to a
 * checked or unchecked icon. selectItem flips an entry's own selected flag and redraws, and
 * getSelect collects the flagged entries in list order, or an empty list if none are flagged.
 * Selection lives in the ItemTime objects, so it survives row recycling and is shared with any
 * other holder of the same list.
 */
package com.soldador.app.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuyLimitTimeAdapter extends BaseAdapter {
    private Context context;
    private List<ItemTime> times;

    private LayoutInflater inflater;

    public BuyLimitTimeAdapter(Context context) {
        this.context = context;
        // Empty at first so getCount returns 0 before setTimes; setTimes keeps the caller's list
        // itself, not a copy, and a null list would make getCount throw.
        times = new ArrayList<ItemTime>();
        inflater = LayoutInflater.from(context);
    }

    public void setTimes(List<ItemTime> times) {
        this.times = times;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return times.size();
    }

    @Override
    public ItemTime getItem(int position) {
        return times.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the last row's text and icon, so both are set again below;
        // attachToRoot stays false because the list view adds the row itself.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_buy_limit_time_select_view, parent, false);
        }
        TextView timeName = BaseViewHolder.get(convertView, R.id.timeName);
        ImageView ivCheck = BaseViewHolder.get(convertView, R.id.ivCheck);
        timeName.setText(getItem(position).getStartend());
        checkItem(getItem(position).isSelected(), ivCheck);
        return convertView;
    }

    public boolean checkItem(boolean isSelect, ImageView ivCheck) {
        if (isSelect) {
            ivCheck.setImageResource(R.drawable.ic_checked);
        } else {
            ivCheck.setImageResource(R.drawable.ic_uncheck);
        }
        return isSelect;
    }

    public void selectItem(int position) {
        boolean select = getItem(position).isSelected();
        getItem(position).setSelected(!select);
        notifyDataSetChanged();
    }

    public List<ItemTime> getSelect() {
        List<ItemTime> selected = new ArrayList<>();
        for (ItemTime itemTime : times) {
            if (itemTime.isSelected()) {
                selected.add(itemTime);
            }
        }
        return selected;
    }
}
