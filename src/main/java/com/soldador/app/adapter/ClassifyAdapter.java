package com.soldador.app.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ItemClassify;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the category tree. The selected row is drawn in red; a select index of -1 selects
 * no row.
 */
public class ClassifyAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ItemClassify> classifies = new ArrayList<>();
    private int selectItem = -1;

    public ClassifyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Shows another level. Keeps the given list itself; the select index is left as it was.
     */
    public void setClassifies(List<ItemClassify> classifies) {
        this.classifies = classifies;
        notifyDataSetChanged();
    }

    public List<ItemClassify> getClassifies() {
        return classifies;
    }

    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public int getSelectItem() {
        return selectItem;
    }

    @Override
    public int getCount() {
        return classifies.size();
    }

    @Override
    public ItemClassify getItem(int position) {
        return classifies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_classify_row, parent, false);
        }
        TextView classifyName = BaseViewHolder.get(convertView, R.id.classifyName);
        classifyName.setText(getItem(position).getItemName());
        // Both branches set the colour because rows are recycled.
        if (position == selectItem) {
            classifyName.setTextColor(ContextCompat.getColor(context, R.color.app_red));
            classifyName.setBackgroundColor(ContextCompat.getColor(context, R.color.part2_page_bg));
        } else {
            classifyName.setTextColor(ContextCompat.getColor(context, R.color.app_text_color));
            classifyName.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        return convertView;
    }
}
