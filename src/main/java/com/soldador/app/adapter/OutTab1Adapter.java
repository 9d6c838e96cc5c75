/*
 * Drives a ListView of orders. Each row shows the customer, phone, order number, an optional
 * booking time and remark, a nested goods list and a refuse button. The button opens a
 * ReasonDialog where the user either picks one of two preset reasons on a wheel or types a custom
 * one. Confirming posts a refund-submission request with the order id and reason through Xutils.
 * On a success code the adapter sends a broadcast with the action "OutTab1Fragment" and closes the
 * dialog, and on every reply it toasts the server message. refreshCard replaces the order list and
 * loadMoreCard appends to it.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.Order;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.WheelView;
import com.soldador.app.view.dialog.ReasonDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutTab1Adapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before the first refreshCard; after that it is the caller's
     * list.
     */
    private List<Order> datas = new ArrayList<>();
    private Context context;
    /**
     * Shared between the wheel listener and the confirm button of the open dialog, and reset to
     * the default preset reason each time a dialog is built.
     */
    private String tipOneReason = "";

    public OutTab1Adapter(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Order getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Final so the refuse button's listener can capture the order bound here.
        final Order order = getItem(i);
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent; the holder is stored as the view's tag so a recycled row
            // skips the findViewById lookups.
            view = View.inflate(viewGroup.getContext(), R.layout.item_page1_out, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.userName.setText(order.getTrueName());
        holder.userTel.setText(order.getTel());
        holder.orderNo.setText(order.getOrderNo());

        // Booking and remark visibility are set on every bind because a recycled row may still
        // carry the visibility from another order.
        if (TextUtils.isEmpty(order.getBooking())) {
            holder.yuyueshijian.setVisibility(View.GONE);
        } else {
            holder.yuyueshijian.setVisibility(View.VISIBLE);
            holder.yuyueshijian.setText("预约时间：" + order.getBooking());
        }

        if (TextUtils.isEmpty(order.getRemark())) {
            holder.remarkLayout.setVisibility(View.GONE);
        } else {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remark.setText(order.getRemark());
        }

        // A new goods adapter is created on each bind, so the nested list always reflects this
        // order's goods.
        holder.listView.setAdapter(new OutTabGoodsAdapter(order.getGoodList(), context));

        // Rebinding replaces the listener so that a recycled row refuses the order it currently
        // shows.
        holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(order);
            }
        });
        return view;
    }

    /**
     * Clears the current list, then adopts the caller's list by reference; loadMoreCard later
     * appends into it, so it must be non-null and mutable.
     */
    public void refreshCard(List<Order> orders) {
        this.datas.clear();
        this.datas = orders;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into whichever list refreshCard last adopted.
     */
    public void loadMoreCard(List<Order> orders) {
        this.datas.addAll(orders);
        this.notifyDataSetChanged();
    }


    private void showMessage(final Order order) {
        final ReasonDialog dialog;
        View view;
        dialog = new ReasonDialog(context);
        view = dialog.getCustomView();

        // These two presets fill the wheel. tipOneReason is set to the second entry to match
        // setSeletion(1), so confirming without scrolling still sends the shown reason.
        String[] strs = new String[]{"商品下架", "价格调整"};
        final WheelView wv = (WheelView) view.findViewById(R.id.refuseMessage);
        wv.setOffset(1);
        wv.setItems(Arrays.asList(strs));
        wv.setSeletion(1);
        tipOneReason = "价格调整";
        // Each wheel selection overwrites tipOneReason with the chosen text; the log line only
        // records the index and text.
        wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                Log.e(getClass().getName(), "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                tipOneReason = item;
            }
        });

        final CheckBox ck1 = (CheckBox) view.findViewById(R.id.ck1);
        final CheckBox ck2 = (CheckBox) view.findViewById(R.id.ck2);
        final EditText add_content = (EditText) view.findViewById(R.id.add_content);

        // The preset-reason box starts checked and the custom text field starts hidden.
        ck1.setChecked(true);

        add_content.setVisibility(View.GONE);

        // ck1 and ck2 work as a pair. Checking ck1 clears ck2, hides the text field and resets the
        // wheel to the second entry. Unchecking ck1 checks ck2 and shows the field.
        ck1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    add_content.setVisibility(View.GONE);
                    ck2.setChecked(false);
                    wv.setSeletion(1);
                } else {
                    ck2.setChecked(true);
                    add_content.setVisibility(View.VISIBLE);
                }
            }
        });

        // The mirror rule for ck2: checking it unchecks ck1, and unchecking it rechecks ck1 and
        // resets the wheel, so one of the two modes stays active.
        ck2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    ck1.setChecked(false);
                } else {
                    ck1.setChecked(true);
                    wv.setSeletion(1);
                }
            }
        });

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason;
                // In preset mode the wheel's last selected text is sent; in custom mode the typed
                // text is sent as is, and it may be empty.
                if (ck1.isChecked()) {
                    reason = tipOneReason;
                } else {
                    reason = add_content.getText().toString();
                }

                // The request form carries the action name, the order id and the chosen reason.
                Map<String, String> map = new HashMap<String, String>();
                map.put("action", "FrefundSub");
                map.put("orderId", order.getId());
                map.put("reason", reason);

                Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {

                        Gson gson = new Gson();
                        MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                        // A code of "1" counts as success: a broadcast with action
                        // "OutTab1Fragment" goes to any registered receiver, and the dialog
                        // closes.
                        if ("1".equals(msg.getCode())) {
                            Intent intent = new Intent("OutTab1Fragment");
                            context.sendBroadcast(intent);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                        // The server message is toasted whatever the code is; on a non-success
                        // code the dialog stays open so the user can try again.
                        ToastHelper.getInstance()._toast(msg.getMessage());
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Request errors show a fixed failure toast and leave the dialog open.
                        ToastHelper.getInstance()._toast("操作失败");

                    }
                });
            }
        });
        dialog.show();
    }


    /**
     * Caches the row's child views; it is created once per inflated row and kept as that row's
     * tag.
     */
    private class ViewHolder {

        TextView yuyueshijian;

        TextView userName;
        TextView orderNo;
        TextView userTel;
        TextView btnRefuse;
        NoScrollListView listView;
        LinearLayout remarkLayout;
        TextView remark;

        ViewHolder(View view) {
            orderNo = view.findViewById(R.id.orderNo);
            userName = view.findViewById(R.id.userName);
            userTel = view.findViewById(R.id.userTel);
            btnRefuse = view.findViewById(R.id.btnRefuse);
            yuyueshijian = view.findViewById(R.id.yuyueshijian);
            listView = view.findViewById(R.id.listView);
            remarkLayout = view.findViewById(R.id.remarkLayout);
            remark = view.findViewById(R.id.remark);
        }
    }
}
