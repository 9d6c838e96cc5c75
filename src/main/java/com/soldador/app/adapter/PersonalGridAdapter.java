/*
 * Fills a grid of personal menu entries, each shown as an icon resource plus a label parsed as
 * HTML. The list from the constructor or setMenus is used by reference and its size is the cell
 * count, so it must be non-null. Cells are recycled, and their child views are fetched through
 * BaseViewHolder.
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
import com.soldador.app.bean.PersonalMenu;

import java.util.List;

public class PersonalGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<PersonalMenu> menus;

    public PersonalGridAdapter(Context context, List<PersonalMenu> data) {
        this.mContext = context;
        this.menus = data;
    }


    /**
     * Swaps in a new menu list and asks the grid to redraw from it.
     */
    public void setMenus(List<PersonalMenu> datas) {
        this.menus = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.menus.size();
    }

    @Override
    public PersonalMenu getItem(int position) {
        return this.menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Inflates a cell only when there is no recycled view to reuse.
            convertView = LayoutInflater.from(mContext)
                    .inflate(R.layout.personal_grid_item, parent, false);
        }

        TextView tv = BaseViewHolder.get(convertView, R.id.tv_item);
        ImageView iv = BaseViewHolder.get(convertView, R.id.iv_item);
        iv.setImageResource(getItem(position).getIcon());
        // Html.fromHtml makes any markup in the item name render as styled text instead of
        // appearing literally.
        tv.setText(Html.fromHtml(getItem(position).getItemName()));
        return convertView;
    }
}
