/*
 * Binds a list of delivery orders into item_page3 rows and uses each order's ship status and flags
 * to decide which status label, buttons and badge the row shows. Every row wires its own actions:
 * Bluetooth printing, opening OrderDetails, adding a tip, cancelling with a reason, and requesting
 * a refund. Cancelling and refunding post to the web handler, and on success they send a broadcast
 * with action "Tab3Fragment" so the listening screen reloads the list. The adapter never removes a
 * row itself. The cancel dialog's listeners all write the shared rId field, so only one open
 * cancel dialog's choice is tracked at a time.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.OrderDetails;
import com.soldador.app.bean.Good;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.Order;
import com.soldador.app.bean.ReasonBean;
import com.soldador.app.bean.ReasonResponse;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.utils.EditInputFilter;
import com.soldador.app.utils.OperationManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.WheelView;
import com.soldador.app.view.dialog.AddTipDialog;
import com.soldador.app.view.dialog.ReasonDialog;
import com.soldador.app.view.dialog.TuiKuanDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Backs an adapter-driven list view: refreshCard replaces datas, loadMoreCard appends to it, and
 * getView reads it by position.
 */
public class Tab3Adapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before the first refreshCard. After a refresh this field
     * refers to the caller's list itself, not a copy.
     */
    private List<Order> datas = new ArrayList<>();
    // reason id sent when cancelling; 10000 stands for a custom reason typed by the user
    private int rId;
    /**
     * Shared by every row's listeners: it builds the dialogs and OperationManager, starts
     * OrderDetails and sends the reload broadcast.
     */
    private Context context;

    public Tab3Adapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Order getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across refreshCard or
        // loadMoreCard.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Order order = getItem(position);
        ViewHolder mHolder;
        // Rows are recycled: a view is inflated and its holder cached in the tag only when
        // convertView is null. Otherwise the old holder is reused, so every text and visibility
        // below must be set again or it keeps the previous order's state.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_page3, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.userName.setText(order.getContacts());
        mHolder.userTel.setText(order.getTel());
        mHolder.userAddress.setText(order.getAddressInfo());
        // More than one good shows the moreGood marker; either way only the first good is
        // summarised as name plus " X" count. For example, a first good named Rice with count 3
        // gives "Rice   X3". Exactly one good hides the marker, and no goods clears the summary
        // text.
        if (order.getGoodList().size() > 1) {
            mHolder.moreGood.setVisibility(View.VISIBLE);
            Good good = order.getGoodList().get(0);
            mHolder.orderDetails.setText(good.getGoodsName() + "   X" + good.getGoodsNum());
        } else if (order.getGoodList().size() > 0) {
            mHolder.moreGood.setVisibility(View.GONE);
            Good good = order.getGoodList().get(0);
            mHolder.orderDetails.setText(good.getGoodsName() + "   X" + good.getGoodsNum());
        } else {
            mHolder.orderDetails.setText("");
        }
        // The distance gets a unit suffix appended, while getStime is shown as received.
        mHolder.distince.setText(order.getDistince() + "米");
        mHolder.sendTime.setText(order.getStime());
        // Ship status arrives as a string. Codes 0, 3, 5 and 7 share one label with no actions, 4
        // shows another label, and 1 hides the label but shows the tip and refuse buttons. Code 2
        // shows a third label together with the refuse button.
        switch (order.getShipStatus()) {
            case "0":
            case "3":
            case "5":
            case "7":
                mHolder.text1.setText("配送中");
                // When getIstime() is 1, the status label is hidden and text2, which starts the
                // refund flow, is shown instead; any other value does the reverse.
                mHolder.text1.setVisibility(order.getIstime() == 1 ? View.GONE : View.VISIBLE);
                mHolder.text2.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
                mHolder.addTip.setVisibility(View.GONE);
                mHolder.btnRefuse.setVisibility(View.GONE);
                break;
            case "4":
                mHolder.text1.setText("已送达");
                mHolder.text1.setVisibility(View.VISIBLE);
                mHolder.text2.setVisibility(View.GONE);
                mHolder.addTip.setVisibility(View.GONE);
                mHolder.btnRefuse.setVisibility(View.GONE);
                break;
            case "1":
                mHolder.text1.setVisibility(View.GONE);
                mHolder.addTip.setVisibility(View.VISIBLE);
                mHolder.btnRefuse.setVisibility(View.VISIBLE);
                mHolder.text2.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
                break;
            case "2":
                mHolder.text1.setText("待取货");
                mHolder.text1.setVisibility(View.VISIBLE);
                mHolder.addTip.setVisibility(View.GONE);
                mHolder.btnRefuse.setVisibility(View.VISIBLE);
                mHolder.text2.setVisibility(order.getIstime() == 1 ? View.VISIBLE : View.GONE);
                break;
        }

        // Listeners are set again on every bind because the row may be recycled. Each closure
        // captures this bind's final order, so a reused row always acts on the order it currently
        // shows.
        mHolder.addTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddTip(order);
            }
        });
        mHolder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMessage(order);
            }
        });
        mHolder.btnPrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothService.getInstence().printMessage(order);
            }
        });
        mHolder.text2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RefundOrder runs only when the dialog's right-side action fires; closing the
                // dialog any other way sends nothing.
                TuiKuanDialog dialog = new TuiKuanDialog(context);
                dialog.setListener(new TuiKuanDialog.SetOnRightListener() {
                    @Override
                    public void onClick() {
                        RefundOrder(order.getId());
                    }
                });
                dialog.initView();
                dialog.show();
            }
        });
        // getIsNow of 0 shows the yuyue drawable, any positive value shows liji, and a negative
        // value hides the badge.
        if (order.getIsNow()==0){
            mHolder.isNow.setImageResource(R.drawable.yuyue);
            mHolder.isNow.setVisibility(View.VISIBLE);
        }else if (order.getIsNow()>0){
            mHolder.isNow.setImageResource(R.drawable.liji);
            mHolder.isNow.setVisibility(View.VISIBLE);
        }else {
            mHolder.isNow.setVisibility(View.GONE);
        }
        // Tapping the whole row opens OrderDetails with the order under key "order" and "TAB3"
        // under key "TAB". For putExtra to accept the order, Order must be Serializable or
        // Parcelable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, OrderDetails.class);
                intent.putExtra("TAB", "TAB3");
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Clears the current list and then adopts arrayList as the backing list, so later loadMoreCard
     * calls append into the caller's own list. A null argument would make the next getCount throw.
     */
    public void refreshCard(List<Order> arrayList) {
        this.datas.clear();
        this.datas = arrayList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing rows. Orders already shown are not filtered out.
     */
    public void loadMoreCard(List<Order> arrayList) {
        this.datas.addAll(arrayList);
        this.notifyDataSetChanged();
    }

    /**
     * Caches the findViewById lookups once per inflated row, so recycled rows skip them.
     */
    private class ViewHolder {
        TextView userName;
        TextView userTel;
        TextView userAddress;
        TextView orderDetails;
        TextView distince;
        TextView sendTime;
        TextView moreGood;
        TextView text1;
        TextView text2;
        TextView addTip;
        TextView btnRefuse;
        TextView btnPrient;
        ImageView isNow;

        ViewHolder(View view) {
            userName = (TextView) view.findViewById(R.id.userName);
            userTel = (TextView) view.findViewById(R.id.userTel);
            userAddress = (TextView) view.findViewById(R.id.userAddress);
            orderDetails = (TextView) view.findViewById(R.id.orderDetails);
            distince = (TextView) view.findViewById(R.id.distince);
            sendTime = (TextView) view.findViewById(R.id.sendTime);
            moreGood = (TextView) view.findViewById(R.id.moreGood);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            addTip = (TextView) view.findViewById(R.id.addTip);
            btnRefuse = (TextView) view.findViewById(R.id.btnRefuse);
            btnPrient = (TextView) view.findViewById(R.id.btnPrient);
            isNow = (ImageView) view.findViewById(R.id.isNow);
        }
    }

    /**
     * Fetches the reason list first and builds the cancel dialog only when the response's msg code
     * is "1". Any other code, or a network error, leaves the user with no dialog and no message.
     * Confirming sends the order id, rId and the typed text through OperationManager.canselSub.
     */
    private void showMessage(final Order order) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetReasonList");
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                final ReasonResponse message = gson.fromJson(result, ReasonResponse.class);
                String code = message.getMsg().getCode();
                if ("1".equals(code)) {
                    final ReasonDialog dialog = new ReasonDialog(context);
                    View view = dialog.getCustomView();
                    final WheelView wv = (WheelView) view.findViewById(R.id.refuseMessage);
                    // The wheel is preset to offset 1 and selection 1, and rId is reset to 2 for
                    // each new dialog. The ck1 and ck2 listeners restore that same pair when
                    // switching back to the wheel.
                    wv.setOffset(1);
                    List<String> items = new ArrayList<>();
                    for (ReasonBean bean :
                            message.getMsg().getReasonList()) {
                        items.add(bean.getReason());
                    }
                    wv.setItems(items);
                    wv.setSeletion(1);
                    rId = 2;
                    // rId takes the wheel's selectedIndex as reported by WheelView. The id sent is
                    // therefore the wheel position, not a field read from ReasonBean.
                    wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                        @Override
                        public void onSelected(int selectedIndex, String item) {
                            Log.e(getClass().getName(), "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
                            rId = selectedIndex;
                        }
                    });
                    // ck1 (pick from the wheel) and ck2 (type a custom reason) are kept mutually
                    // exclusive. ck1 starts checked and the text box starts hidden.
                    final CheckBox ck1 = (CheckBox) view.findViewById(R.id.ck1);
                    final CheckBox ck2 = (CheckBox) view.findViewById(R.id.ck2);
                    final EditText add_content = (EditText) view.findViewById(R.id.add_content);
                    ck1.setChecked(true);
                    add_content.setVisibility(View.GONE);
                    // Each listener flips the other box, which fires that box's listener in turn;
                    // CompoundButton only notifies on an actual change, so the chain stops.
                    // Example: the user checks ck2, ck2's listener unchecks ck1, and ck1's else
                    // branch re-checks ck2 (no change, no callback), sets rId to 10000 and shows
                    // add_content. ck2's own listener relies on that path to show the text box.
                    ck1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                add_content.setVisibility(View.GONE);
                                ck2.setChecked(false);
                                wv.setSeletion(1);
                                rId = 2;
                            } else {
                                ck2.setChecked(true);
                                rId = 10000;
                                add_content.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    ck2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                ck1.setChecked(false);
                                rId = 10000;
                            } else {
                                ck1.setChecked(true);
                                wv.setSeletion(1);
                                rId = 2;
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
                    // The text of add_content is sent even when the box is hidden, so any text
                    // typed earlier goes along with a wheel reason. Success dismisses the dialog
                    // and broadcasts a reload; error only dismisses it.
                    view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String content = add_content.getText().toString();
                            OperationManager manager = new OperationManager(context);
                            manager.canselSub(order.getId(), rId + "", content, new OperationManager.OPCallBack() {
                                @Override
                                public void success() {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    Intent intent = new Intent("Tab3Fragment");
                                    context.sendBroadcast(intent);
                                }

                                @Override
                                public void error() {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });

    }

    /**
     * Shows the previous tip and an input limited by EditInputFilter(1). The dialog stays open
     * while validation toasts are shown and closes on either server outcome.
     */
    private void showAddTip(final Order order) {
        AddTipDialog dialog = new AddTipDialog(context);
        View view = dialog.getCustomView();
        TextView lastTip = (TextView) view.findViewById(R.id.lastTip);
        lastTip.setText("上次追加小费金额：" + order.getLastTip() + "元");
        final EditText tip = (EditText) view.findViewById(R.id.tip);
        InputFilter[] filters = {new EditInputFilter(1)};
        tip.setFilters(filters);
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
                String tipStr = tip.getText().toString();
                // A new tip must be non-empty and strictly greater than the last one. An empty or
                // null last tip counts as 0. Example: with a last tip of "5", entering "5" only
                // toasts, while "5.5" is sent exactly as typed.
                if (!TextUtils.isEmpty(tipStr)) {
                    double lasttip = 0;
                    if (!TextUtils.isEmpty(order.getLastTip())) {
                        lasttip = Double.parseDouble(order.getLastTip());
                    }
                    double tipNum = Double.parseDouble(tipStr);
                    if (lasttip < tipNum) {
                        OperationManager manager = new OperationManager(context);
                        manager.AddTip(order.getId(), tipStr, new OperationManager.OPCallBack() {
                            @Override
                            public void success() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void error() {
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    } else {
                        ToastHelper.getInstance()._toast("每次追加小费额必须大于上一次");
                    }
                } else {
                    ToastHelper.getInstance()._toast("请输入追加金额");
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts action RefundOrder with orderId. Response code "1" triggers the "Tab3Fragment" reload
     * broadcast, and the server's message is toasted whatever the code. A network failure shows a
     * fixed toast instead.
     */
    private void RefundOrder(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "RefundOrder");
        params.put("orderId", id);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                MessageResponse response = gson.fromJson(result, MessageResponse.class);
                if ("1".equals(response.getCode())) {
                    Intent intent = new Intent("Tab3Fragment");
                    context.sendBroadcast(intent);
                }
                ToastHelper.getInstance()._toast(response.getMessage());
            }

            @Override
            public void onError(Throwable ex) {
                ToastHelper.getInstance()._toast("操作失败,请重操作");
            }
        });
    }
}
