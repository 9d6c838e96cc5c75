/*
 * Lists the goods in limited-time sales, each with its prices, quantity limit, dates and time
 * slots, and lets the user cancel a sale or open its edit screen. setList replaces the data and
 * loadMore appends a page; getView binds one ItemdisCountList into a recycled row. Cancelling asks
 * for confirmation in a MessageDialog, posts a CancelDiscount request through Xutils and parses
 * the reply with Gson. The row is removed only when the reply code is "1".
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.BuyLimitUpdataActivity;
import com.soldador.app.bean.ItemdisCountList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollGridView;
import com.soldador.app.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ButLimitAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<ItemdisCountList> countLists;

    public ButLimitAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        countLists = new ArrayList<>();
    }

    public void setList(List<ItemdisCountList> countLists){
        // Stores the caller's list itself, so later loadMore calls append into that same list
        // object.
        this.countLists = countLists;
        notifyDataSetChanged();
    }

    public void loadMore(List<ItemdisCountList> countLists){
        // Appends to the list last given to setList, or to the constructor's empty list. A page
        // that repeats items adds them again, since nothing checks for duplicates.
        this.countLists.addAll(countLists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countLists.size();
    }

    @Override
    public ItemdisCountList getItem(int position) {
        return countLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_goods_bug_limit_view,parent,false);
        }

        // Final so the click handlers below can read this item after getView returns.
        final ItemdisCountList item = getItem(position);

        ImageView goodIcon = BaseViewHolder.get(convertView,R.id.goodIcon);
        TextView goodName = BaseViewHolder.get(convertView,R.id.goodName);
        TextView priceInfo = BaseViewHolder.get(convertView,R.id.priceInfo);
        TextView saleInfo = BaseViewHolder.get(convertView,R.id.saleInfo);
        TextView startDate = BaseViewHolder.get(convertView,R.id.startDate);
        TextView endDate = BaseViewHolder.get(convertView,R.id.endDate);

        Button btnCancel = BaseViewHolder.get(convertView,R.id.btnCancel);
        Button btnFix = BaseViewHolder.get(convertView,R.id.btnFix);
        NoScrollGridView timeList = BaseViewHolder.get(convertView,R.id.timeList);

        // The section string is split on commas into one grid cell per time slot. A new
        // ArrayAdapter is built on every bind because each good has its own slots; for
        // "10:00,14:00" the grid shows two cells.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,R.layout.item_buy_limit_time_view,R.id.timeName,item.getSectionstr().split(","));
        timeList.setAdapter(adapter);

        goodName.setText(item.getGoodsName());
        // Built as HTML so the amounts can be coloured; the non-breaking spaces pad the separator
        // between the old price and the sale price.
        priceInfo.setText(Html.fromHtml("原价 <font  color='#333333'>￥"+item.getOldPrice()+"</font>  &nbsp &nbsp | &nbsp &nbsp 抢购价 <font  color='#FF0000'>￥"+item.getDisPrice()+"</font>"));
        // A number of "-1" means no purchase limit and is shown as "不限购"; any other value is shown
        // followed by "份".
        saleInfo.setText(Html.fromHtml("-1".equals(item.getNumber()) ? "抢购数量：<font  color='#333333'>不限购</font>" : "抢购数量：<font  color='#333333'>"+item.getNumber()+"份</font>"));
        startDate.setText(Html.fromHtml("开始时间：<font  color='#333333'>"+item.getBeginDate()+"</font>"));
        endDate.setText(Html.fromHtml("结束时间：<font  color='#333333'>"+item.getEndDate()+"</font>"));
        // Falls back to the default drawable when the image fails to load.
        Glide.with(context).load("http://www.shop.example"+item.getPicNormal()).dontAnimate().error(R.drawable.defaut_image).into(goodIcon);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built for each tap, and its cancel button only dismisses it.
                final MessageDialog dialog = new MessageDialog(context);
                View view = dialog.getCustomView();
                TextView tvText = (TextView) view.findViewById(R.id.dialogMessage);
                tvText.setText("取消该商品参加限时抢购？");
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The view with id close is the confirming button that sends the cancel request.
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String,String> map = new HashMap<>();
                        map.put("action","CancelDiscount");
                        map.put("goodsId",item.getGoodsId());
                        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx",map, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                // The dialog is dismissed on both the success and the error path
                                // before the reply is handled.
                                dialog.dismiss();
                                MessageResponse data = new Gson().fromJson(result,MessageResponse.class);
                                // A reply that parses to null shows nothing. Any parsed reply
                                // shows its message, but only code "1" removes the entry.
                                if (data != null){
                                    if ("1".equals(data.getCode())) {
                                        // Removes the entry at the position captured when this row
                                        // was bound, then redraws.
                                        countLists.remove(position);
                                        notifyDataSetChanged();
                                    }
                                    ToastHelper.getInstance()._toast(data.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // On a network failure the dialog closes without showing a
                                // message.
                                dialog.dismiss();
                            }
                        });
                    }
                });

                dialog.show();
            }
        });

        btnFix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the edit screen for this good, passing its id under the "goodsId" extra.
                context.startActivity(new Intent(context, BuyLimitUpdataActivity.class).putExtra("goodsId", item.getGoodsId()));
            }
        });

        return convertView;
    }
}
