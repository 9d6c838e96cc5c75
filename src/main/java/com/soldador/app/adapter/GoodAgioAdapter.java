/*
 * Lists goods that have a discount: each row shows a picture, the name, the original and
 * discounted prices, and the start and end dates, with a cancel button and an edit button. setList
 * replaces the held list and loadMore appends pages to it, so both paths redraw from one list.
 * Cancel opens a MessageDialog; its confirm view posts CancelLimit with the item's id, and on code
 * "1" the row is removed locally. Edit opens GoodAgioUpdataActivity with only that id in the
 * Intent.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.GoodAgioUpdataActivity;
import com.soldador.app.bean.ItemdisCountList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodAgioAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Holds the list passed to setList itself, so loadMore's appends also grow the caller's list.
     */
    private List<ItemdisCountList> countLists;

    public GoodAgioAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        countLists = new ArrayList<>();
    }

    public void setList(List<ItemdisCountList> countLists) {
        this.countLists = countLists;
        notifyDataSetChanged();
    }

    /**
     * Appends after the current rows and redraws; the incoming list must not be null, since addAll
     * is called with it.
     */
    public void loadMore(List<ItemdisCountList> countLists) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods_agio_view, parent, false);
        }
        // Captured as final so the cancel and edit listeners send the id of the item this row was
        // bound to.
        final ItemdisCountList item = getItem(position);
        ImageView goodIcon = BaseViewHolder.get(convertView, R.id.goodIcon);
        // The stored picture path is appended to a fixed host; a failed load shows the default
        // image, and dontAnimate avoids a fade when recycled rows reload.
        Glide.with(context).load("http://www.shop.example" + item.getPicNormal()).dontAnimate().error(R.drawable.defaut_image).into(goodIcon);
        TextView goodName = BaseViewHolder.get(convertView, R.id.goodName);
        TextView priceInfo = BaseViewHolder.get(convertView, R.id.priceInfo);
        Button btnCancel = BaseViewHolder.get(convertView, R.id.btnCancel);
        Button btnFix = BaseViewHolder.get(convertView, R.id.btnFix);
        TextView startDate = BaseViewHolder.get(convertView, R.id.startDate);
        TextView endDate = BaseViewHolder.get(convertView, R.id.endDate);

        goodName.setText(item.getGoodsName());
        // Prices are inserted unformatted into HTML with inline colours: the original price is
        // dark grey and the discounted price red. A null value would print as the text "null".
        priceInfo.setText(Html.fromHtml("原价 <font  color='#333333'>￥" + item.getOldPrice() + "</font>  &nbsp &nbsp | &nbsp &nbsp  折扣价 <font  color='#FF0000'>￥" + item.getDisPrice() + "</font>"));
        startDate.setText(Html.fromHtml("开始时间：<font  color='#333333'>" + item.getBeginDate() + "</font>"));
        endDate.setText(Html.fromHtml("结束时间：<font  color='#333333'>" + item.getEndDate() + "</font>"));

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final MessageDialog dialog = new MessageDialog(context);
                View view = dialog.getCustomView();
                TextView dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
                dialogMessage.setText("取消该商品折扣？");
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the freight template flow, no loading dialog is shown; the
                        // confirmation stays open until a callback dismisses it.
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "CancelLimit");
                        map.put("limitId", item.getId());
                        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                dialog.dismiss();
                                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                                if (response != null) {
                                    if ("1".equals(response.getCode())) {
                                        // Removes by the position captured at bind time, while the
                                        // request itself used the captured item's id.
                                        countLists.remove(position);
                                        notifyDataSetChanged();
                                    }
                                    // The server message is toasted on both success and failure
                                    // codes; a null parse result shows nothing.
                                    ToastHelper.getInstance()._toast(response.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // An error only closes the dialog; the row stays in the list.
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
                context.startActivity(new Intent(context, GoodAgioUpdataActivity.class).putExtra("limitId", item.getId()));
            }
        });

        return convertView;
    }


}
