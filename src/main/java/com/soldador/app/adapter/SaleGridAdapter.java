/*
 * Binds a list of PersonalMenu entries to grid cells, each showing the entry's icon resource and
 * its name rendered as HTML. The caller's list is held by reference, and setMenus swaps it and
 * redraws the grid.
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

public class SaleGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonalMenu> menus;

    public SaleGridAdapter(Context mContext, List<PersonalMenu> menus) {
        this.mContext = mContext;
        this.menus = menus;
    }

    /**
     * The passed list is used directly, so later changes to it appear on the next redraw.
     */
    public void setMenus(List<PersonalMenu> menus) {
        this.menus = menus;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return menus.size();
    }

    @Override
    public PersonalMenu getItem(int position) {
        return menus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused, which is safe because both views are rebound below on every
        // call.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sale_grid_view,parent,false);
        }

        TextView tv = BaseViewHolder.get(convertView,R.id.tv_item);
        ImageView iv = BaseViewHolder.get(convertView,R.id.iv_item);

        iv.setImageResource(getItem(position).getIcon());
        // Html.fromHtml lets a menu name carry markup such as line breaks or styled spans.
        tv.setText(Html.fromHtml(getItem(position).getItemName()));

        return convertView;
    }

}
