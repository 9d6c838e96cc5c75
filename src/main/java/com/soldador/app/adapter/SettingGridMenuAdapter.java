/*
 * Fills a settings grid from PersonalMenu entries, drawing each entry's icon and name. The first
 * two cells also get a second label read from shared preferences. Cell 0 maps a stored "isReal"
 * code to a status text, cell 1 shows the stored "isStoreReal" text as is, and every other cell
 * hides that label. The preferences are read on each bind, so a redraw through setMenus picks up a
 * changed status.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.PersonalMenu;
import com.soldador.app.utils.SharePreUtil;

import java.util.List;

public class SettingGridMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<PersonalMenu> menus;

    public SettingGridMenuAdapter(Context mContext, List<PersonalMenu> menus) {
        this.mContext = mContext;
        this.menus = menus;
    }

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
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_menu_setting,parent,false);
        }

        TextView tv = BaseViewHolder.get(convertView,R.id.tv_item);
        TextView tv_1 = BaseViewHolder.get(convertView,R.id.tv_item_1);

        // The layout follows absolute position, so the first two list entries must be the two
        // status items.
        switch (position) {
            case 0:
                tv_1.setVisibility(View.VISIBLE);
                // This text stays only when isReal holds none of the four codes below; for
                // example, "5" leaves the item name showing.
                tv_1.setText(getItem(position).getItemName());
                tv_1.setTextColor(Color.parseColor("#666666"));
                // "0" is passed as the fallback, so with nothing stored the first case label
                // appears.
                String isReal = SharePreUtil.getString(mContext, "isReal", "0");
                switch (isReal) {
                    case "0":
                        tv_1.setText("未认证");
                        break;
                    case "1":
                        tv_1.setText("认证失败");
                        break;
                    case "2":
                        tv_1.setText("已认证");
                        break;
                    case "3":
                        tv_1.setText("认证中");
                        break;
                }
                break;
            case 1:
                tv_1.setVisibility(View.VISIBLE);
                tv_1.setText(getItem(position).getItemName());
                tv_1.setTextColor(Color.parseColor("#666666"));
                // The stored string is shown verbatim, and the fallback is the same text as code
                // "0" in cell 0.
                String isStoreReal = SharePreUtil.getString(mContext, "isStoreReal", "未认证");
                tv_1.setText(isStoreReal);
                break;
            default:
                // Resetting to GONE matters because a view recycled from cell 0 or 1 would
                // otherwise keep its visible status label.
                tv_1.setVisibility(View.GONE);
                break;
        }

        ImageView iv = BaseViewHolder.get(convertView,R.id.iv_item);

        iv.setImageResource(getItem(position).getIcon());
        tv.setText(getItem(position).getItemName());

        return convertView;
    }

}
