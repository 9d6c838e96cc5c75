/*
 * Backs a ListView of monthly bill summaries: each row shows a period label and its income, and
 * tapping a row opens DateBillActivity for that period. setList replaces the backing list and
 * loadMore appends to it, and both refresh the view. Count and item lookups give zero rows and a
 * null item while ListUtils reports the list empty. Rows are recycled, and their child views are
 * looked up through BaseViewHolder.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.activity.DateBillActivity;
import com.soldador.app.bean.ItemBillData;
import com.soldador.app.utils.ListUtils;

import java.util.List;

public class MonthBillAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<ItemBillData> dataList;


    public MonthBillAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setList(List<ItemBillData> datas) {
        this.dataList = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list most recently given to setList, so setList with a mutable list has to
     * come first.
     */
    public void loadMore(List<ItemBillData> moreList) {
        this.dataList.addAll(moreList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // getItem applies the same emptiness check, so the two agree: when there are no rows, no
        // item is returned.
        return ListUtils.isEmpty(dataList) ? 0 : dataList.size();
    }

    @Override
    public ItemBillData getItem(int position) {
        return ListUtils.isEmpty(dataList) ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when the ListView offers no recycled view; otherwise the old
            // row's views are rewritten below.
            convertView = inflater.inflate(R.layout.item_tiem_bill_view,
                    parent, false);
        }


        final ItemBillData item = getItem(position);
        // BaseViewHolder.get fetches the child views inside this row.
        TextView curMonth = BaseViewHolder.get(convertView, R.id.curMonth);
        TextView curMoney = BaseViewHolder.get(convertView, R.id.curMoney);
        if (item != null) {
            curMonth.setText(item.getFinishTime());
            // The income value is appended to a fixed currency label.
            curMoney.setText("收入：￥" + item.getInComeMoney());
        }

        // A fresh listener is set on each bind, so a recycled row opens the period it now shows
        // rather than the one from its earlier use.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DateBillActivity.class);
                // The row's finish time is passed to the next screen as the "curTime" extra.
                intent.putExtra("curTime", item.getFinishTime());
                // NEW_TASK is needed because the stored context may not be an Activity, and
                // Android requires this flag to start an activity from a non-Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }


}
