/*
 * Lists share records, one row per ItemShareDataList, with buyer name, store name, paid amount and
 * reward amount; both amounts get a yuan sign. The list starts empty. setDataLists replaces it
 * with the caller's list, and loadMore appends a further page into whichever list is held.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ItemShareDataList;

import java.util.ArrayList;
import java.util.List;

public class ShareDetailsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ItemShareDataList> dataLists;

    public ShareDetailsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        dataLists = new ArrayList<>();
    }

    /**
     * The list is kept by reference, so a following loadMore adds its items into that same
     * caller-owned list.
     */
    public void setDataLists(List<ItemShareDataList> dataLists) {
        this.dataLists = dataLists;
        notifyDataSetChanged();
    }

    /**
     * Appends without clearing; for example, 10 held rows plus a page of 10 gives getCount 20.
     */
    public void loadMore(List<ItemShareDataList> dataLists) {
        this.dataLists.addAll(dataLists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public ItemShareDataList getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_share_detials_view,parent,false);
        }

        TextView buyUserName = BaseViewHolder.get(convertView,R.id.buyUserName);
        TextView buyStoreName = BaseViewHolder.get(convertView,R.id.buyStoreName);
        TextView payMoney = BaseViewHolder.get(convertView,R.id.payMoney);
        TextView awardMoney = BaseViewHolder.get(convertView,R.id.awardMoney);

        buyUserName.setText(getItem(position).getBuyUserName());
        buyStoreName.setText(getItem(position).getBuyStoreName());
        // Amounts are joined to the sign exactly as the bean returns them, with no rounding or
        // formatting here.
        payMoney.setText("￥" + getItem(position).getPayMoney());
        awardMoney.setText("￥" + getItem(position).getAwardMoney());

        return convertView;
    }

}
