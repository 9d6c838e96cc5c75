/*
 * Lists orders for the second tab with the same contact, goods, distance, time and badge layout as
 * the first tab, plus three actions. One button calls shipDelive and drops the order on success.
 * One opens a dialog that first fetches a delivery fee, then hands the order out through
 * OutDelive. One sends the order to BluetoothService for printing. Each successful hand-off
 * removes the order from the held list and redraws. Tapping a row opens OrderDetails with the
 * order and a "TAB2" marker.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.OrderDetails;
import com.soldador.app.bean.Good;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.Order;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.EditInputFilter;
import com.soldador.app.utils.OperationManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.view.dialog.ZhongBaoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tab2Adapter extends BaseAdapter {
    /**
     * Empty until refreshCard adopts the caller's list, so getCount is 0 before the first load.
     */
    private List<Order> datas = new ArrayList<>();
    private Context context;

    public Tab2Adapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured final so the listeners below act on this row's order even if positions shift
        // before a click.
        final Order order = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_page2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userName.setText(order.getContacts());
        holder.userTel.setText(order.getTel());
        holder.userAddress.setText(order.getAddressInfo());
        // Same rule as the first tab: more than one good shows the "more" label, one hides it, and
        // none blanks the detail text.
        if (order.getGoodList().size() > 1) {
            holder.moreGood.setVisibility(View.VISIBLE);
            Good good = order.getGoodList().get(0);
            holder.orderDetails.setText(good.getGoodsName() + "   X" + good.getGoodsNum());
        } else if (order.getGoodList().size() > 0) {
            holder.moreGood.setVisibility(View.GONE);
            Good good = order.getGoodList().get(0);
            holder.orderDetails.setText(good.getGoodsName() + "   X" + good.getGoodsNum());
        } else {
            holder.orderDetails.setText("");
        }
        holder.distince.setText(order.getDistince() + "米");
        holder.sendTime.setText(order.getStime());
        // This button runs shipDelive; on success the order is removed by identity, not by
        // position.
        holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OperationManager(context).shipDelive(UserUitls.getStoreId(), order.getId(), new OperationManager.OPCallBack() {
                    @Override
                    public void success() {
                        datas.remove(order);
                        Tab2Adapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void error() {

                    }
                });
            }
        });

        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fee lookup runs first, and the hand-off dialog is built only from its reply.
                showDistributionDialog(order, position);

            }
        });
        // The outdelivery flag is compared constant-first, so a null flag leaves the button as it
        // is instead of throwing.
        if ("0".equals(Constants.outdelivery)) {
            holder.btnAccept.setVisibility(View.GONE);
        }

        // Printing sends the order as held, with no server call, so it can be repeated.
        holder.btnPrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothService.getInstence().printMessage(order);
            }
        });

        // Same badge rule as the first tab: 0 gives "yuyue", positive gives "liji", negative hides
        // it.
        if (order.getIsNow() == 0) {
            holder.isNow.setImageResource(R.drawable.yuyue);
            holder.isNow.setVisibility(View.VISIBLE);
        } else if (order.getIsNow() > 0) {
            holder.isNow.setImageResource(R.drawable.liji);
            holder.isNow.setVisibility(View.VISIBLE);
        } else {
            holder.isNow.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, OrderDetails.class);
                intent.putExtra("TAB", "TAB2");
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Posts action "GetDisfee" with the order id. A reply code of "1" builds the hand-off dialog;
     * any other code toasts the reply's message.
     */
    private void showDistributionDialog(final Order order, final int position) {
        final LoadingDialog pd1 = new LoadingDialog(context)
                .setMessage("正在获取信息");
        pd1.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetDisfee");
        map.put("orderId", order.getId());
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx",
                map,
                new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        // Dismissed before parsing so the loading dialog never overlaps the fee
                        // dialog or the toast.
                        pd1.dismiss();
                        Gson gson = new Gson();
                        final MessageResponse msg = gson.fromJson(result,
                                MessageResponse.class);
                        // Constant-first equals sends a null code to the else branch instead of
                        // throwing.
                        if ("1".equals(msg.getCode())) {
                            final ZhongBaoDialog dialog = new ZhongBaoDialog(context);
                            View view = dialog.getCustomView();
                            TextView distance = (TextView) view.findViewById(R.id.distance);
                            // Distance and fee come from the reply, with metre and yuan units
                            // appended as plain text.
                            distance.setText(msg.getDistance() + "米");
                            TextView shipfee = (TextView) view.findViewById(R.id.shipfee);
                            shipfee.setText(msg.getFee() + "元");
                            final EditText tip = (EditText) view.findViewById(R.id.tip);
                            // The tip is prefilled with "0", so confirming without typing sends a
                            // zero tip.
                            tip.setText("0");
                            // EditInputFilter is built with 1; what it allows is decided inside
                            // that class.
                            InputFilter[] filters = {new EditInputFilter(1)};
                            tip.setFilters(filters);
                            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The isShowing guard makes a second cancel tap do nothing.
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            view.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Sends the order id, the typed tip text, and the delivery
                                    // number and fee from the same reply, so the hand-off uses
                                    // exactly the fee shown.
                                    new OperationManager(context).OutDelive(order.getId(), tip.getText().toString(), msg.getDeliveryNo(), msg.getFee(), new OperationManager.OPCallBack() {
                                        @Override
                                        public void success() {
                                            // Removed by identity so the right row goes even if
                                            // the list changed while the dialog was open.
                                            datas.remove(order);
                                            Tab2Adapter.this.notifyDataSetChanged();
                                            ToastHelper.getInstance()._toast("操作成功");
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void error() {
                                            ToastHelper.getInstance()._toast("操作失败");
                                            // The dialog also closes on failure, so a retry starts
                                            // a fresh fee lookup from the row button.
                                            if (dialog.isShowing()) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                }
                            });
                            dialog.show();
                        } else {
                            ToastHelper.getInstance()._toast(msg.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // Dismissed here too, so a failed request does not leave the loading
                        // dialog on screen.
                        pd1.dismiss();
                    }
                });
    }

    /**
     * Empties the previously held list in place, then adopts the caller's list, which later
     * removals and loadMoreCard mutate.
     */
    public void refreshCard(List<Order> orders) {
        datas.clear();
        datas = orders;
        notifyDataSetChanged();
    }

    /**
     * Appends a page; for example, 20 held orders plus 10 new ones gives 30 rows.
     */
    public void loadMoreCard(List<Order> orders) {
        datas.addAll(orders);
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView userName;
        TextView userTel;
        TextView userAddress;
        TextView orderDetails;
        TextView distince;
        TextView sendTime;
        TextView moreGood;
        TextView btnAccept;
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
            btnAccept = (TextView) view.findViewById(R.id.btnAccept);
            btnRefuse = (TextView) view.findViewById(R.id.btnRefuse);
            btnPrient = (TextView) view.findViewById(R.id.btnPrient);
            isNow = (ImageView) view.findViewById(R.id.isNow);
        }
    }

}
