/*
 * Fills a grid with name/value pairs from BillTopItem entries. The owner replaces the whole list
 * through setList, which redraws the grid. getView reuses recycled cells and reads their two text
 * views through BaseViewHolder.get.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.BillTopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单适配器
 */

public class BillGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<BillTopItem> menus;

    public BillGridAdapter(Context context) {
        mContext = context;
        menus = new ArrayList<>();
    }

    public void setList(List<BillTopItem> menus) {
        // Keeps the caller's list itself rather than a copy, so passing null makes getCount throw.
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public BillTopItem getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_grid_item, parent, false);
        }
        TextView menuName = BaseViewHolder.get(convertView, R.id.name);
        TextView value = BaseViewHolder.get(convertView, R.id.value);
        menuName.setText(getItem(position).getName());
        value.setText(getItem(position).getValue());
        return convertView;
    }
}
