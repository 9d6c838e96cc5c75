/*
 * Lists cash-back records from ItemCashBack items. Each row shows a period in days, the paid
 * amount, the cash-back amount and a status. setList replaces the data and loadMore appends a
 * page. getView reuses recycled rows and finds each text view through BaseViewHolder.get.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.ItemCashBack;

import java.util.ArrayList;
import java.util.List;

public class CashBackAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ItemCashBack> detailsList;

    public CashBackAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        detailsList = new ArrayList<>();
    }

    public void setList(List<ItemCashBack> detailsList){
        // Stores the caller's list itself, so a later loadMore adds into that same list.
        this.detailsList = detailsList;
        notifyDataSetChanged();
    }

    public void loadMore(List<ItemCashBack> detailsList){
        this.detailsList.addAll(detailsList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailsList.size();
    }

    @Override
    public ItemCashBack getItem(int position) {
        return detailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_casback_view,parent,false);
        }

        TextView time = BaseViewHolder.get(convertView,R.id.time);
        TextView payPrice = BaseViewHolder.get(convertView,R.id.payPrice);
        TextView cahsBackPrice = BaseViewHolder.get(convertView,R.id.cahsBackPrice);
        TextView status =BaseViewHolder.get(convertView,R.id.status);

        // The period is followed by "天", so a period of 30 reads "30天".
        time.setText(getItem(position).getPeriod()+"天");
        // The amounts and the status are shown exactly as the item returns them, with no currency
        // sign or formatting.
        payPrice.setText(getItem(position).getAllMoney());
        cahsBackPrice.setText(getItem(position).getBackMoney());
        status.setText(getItem(position).getStatus());

        return convertView;
    }
}
