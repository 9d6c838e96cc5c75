/*
 * Shows daily bill rows with the buyer, order amount, deducted fee and income, with the income
 * drawn in red through an HTML font tag. Rows are inflated from item_date_bill_view only when no
 * recycled view is given, and their child views are fetched through BaseViewHolder.get on every
 * bind. Each row's details button opens one of three detail screens, chosen by the item's type and
 * order type, and passes the item id as orderId. setList replaces the data and loadMore appends to
 * it, creating the list on first use.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.activity.BillDetailsActivity;
import com.soldador.app.activity.BillDetailsOutMallActivity;
import com.soldador.app.activity.PaytoStoreDetailsActivity;
import com.soldador.app.bean.ItemDateBillData;
import com.soldador.app.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Daily bill rows. The list stays null until setList or loadMore, and while ListUtils reports it empty,
 * getCount returns 0 and getItem returns null.
 */
public class DateBillAdapter extends BaseAdapter {

    private List<ItemDateBillData> list;

    private Context context;
    private LayoutInflater inflater;

    public DateBillAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(list) ? 0 : list.size();
    }

    @Override
    public ItemDateBillData getItem(int position) {
        return ListUtils.isEmpty(list) ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            // Inflated against parent without attaching, so the row keeps the parent's layout
            // params while the ListView stays in charge of adding it.
            convertView = inflater.inflate(R.layout.item_date_bill_view, parent, false);
        }
        TextView buyerName = BaseViewHolder.get(convertView, R.id.buyerName);
        TextView row1      = BaseViewHolder.get(convertView, R.id.row1);
        TextView row2      = BaseViewHolder.get(convertView, R.id.row2);
        TextView row3      = BaseViewHolder.get(convertView, R.id.row3);
        Button btnDetails  = BaseViewHolder.get(convertView, R.id.btnDetails);
        final ItemDateBillData item = getItem(position) ;
        if (item != null){
            buyerName.setText("用户名：" + item.getBuyerName());
            row1.setText(Html.fromHtml("订单金额：￥"+item.getOrderPrice()));
            row2.setText(Html.fromHtml("费用支出：-￥"+item.getDeductMoney()));
            row3.setText(Html.fromHtml("订单收入：<font color = '#cc0000'>￥"+item.getInComeMoney()+"</font>"));
            // A new listener is set on every bind so a recycled row's button acts on the item now
            // shown, not the one it held before.
            btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String type = item.getType();
                    String oType = item.getOrderType();
                    // type 1 with order type 0 opens BillDetailsOutMallActivity; type 1 with order
                    // type 1, and type 8, both open BillDetailsActivity; type 7 opens
                    // PaytoStoreDetailsActivity. Any other pair, e.g. type 1 with order type 2,
                    // does nothing. equals is called on the literals, so a null type just falls
                    // through.
                    if ("1".equals(type)&&"0".equals(oType)){
                        context.startActivity(new Intent(context, BillDetailsOutMallActivity.class).putExtra("orderId",item.getId()));
                    }else if ("1".equals(type)&&"1".equals(oType)){
                        context.startActivity(new Intent(context, BillDetailsActivity.class).putExtra("orderId",item.getId()));
                    }else if ("7".equals(type)){
                        context.startActivity(new Intent(context, PaytoStoreDetailsActivity.class).putExtra("orderId",item.getId()));
                    }else if ("8".equals(type)){
                        context.startActivity(new Intent(context, BillDetailsActivity.class).putExtra("orderId",item.getId()));
                    }
                }
            });
        }
        return convertView;
    }

    public void setList(List<ItemDateBillData> list) {
        // Keeps the caller's list by reference, so a later loadMore appends into that same list;
        // null is accepted and shows no rows.
        this.list = list ;
        notifyDataSetChanged();
    }

    public void loadMore(List<ItemDateBillData> dataList){
        if (this.list == null){
            this.list = new ArrayList<>();
        }
        // dataList must be non-null, as addAll throws on null.
        this.list.addAll(dataList);
        notifyDataSetChanged();
    }
}
