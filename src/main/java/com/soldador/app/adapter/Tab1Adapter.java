/*
 * Lists incoming orders with contact, phone, address, first good, distance and time, plus refuse
 * and accept buttons. Refuse calls reRefuseOrder and accept calls acceptOrder, both with the store
 * id from UserUitls. On success the order is removed and the list redrawn; on failure a retry
 * toast shows. Accepting also stamps the returned order number on the order, broadcasts
 * "Tab1Fragment" and "Tab2Fragment", and hands the order to BluetoothService for printing. Tapping
 * a row opens OrderDetails with the order and a "TAB1" marker.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.activity.OrderDetails;
import com.soldador.app.bean.Good;
import com.soldador.app.bean.Order;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.utils.OperationManager;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;

import java.util.ArrayList;
import java.util.List;

public class Tab1Adapter extends BaseAdapter {
    /**
     * Starts empty so getCount returns 0 before the first setList.
     */
    private List<Order> datas = new ArrayList<>();
    private Context context;

    public Tab1Adapter(Context context) {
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
        // The order is captured final, so every listener below acts on this row's order even if
        // positions shift before a click.
        final Order order = getItem(position);
        ViewHolder holder;
        // The holder is kept on the tag, so the child lookups run only once per inflated row.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_page1, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.userName.setText(order.getContacts());
        holder.userTel.setText(order.getTel());
        holder.userAddress.setText(order.getAddressInfo());

        // More than one good shows the "more" label; exactly one hides it; none blanks the text.
        // For example, first good "Tea" with count 3 shows "Tea   X3".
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

        // Listeners are reattached on each bind because a recycled row may have belonged to
        // another order.
        holder.btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OperationManager(context).reRefuseOrder(UserUitls.getStoreId(), order.getId(), new OperationManager.OPCallBack() {
                    @Override
                    public void success() {
                        // Removing by object, not position, stays correct if the list changed
                        // while the request was pending.
                        datas.remove(order);
                        Tab1Adapter.this.notifyDataSetChanged();
                    }

                    @Override
                    public void error() {
                        ToastHelper.getInstance()._toast("操作失败,请重新操作");
                    }
                });
            }
        });

        holder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new OperationManager(context).acceptOrder(UserUitls.getStoreId(), order.getId(), new OperationManager.OPOderCallBack() {
                    @Override
                    public void success(String orderId) {
                        // Removes the order this row was bound to.
                        datas.remove(order);

                        // This still works after removal, because the closure keeps the same order
                        // object that the print call receives.
                        order.setOrderNumber(orderId);
                        Tab1Adapter.this.notifyDataSetChanged();
                        // Each broadcast carries only an action string, which notifies receivers
                        // registered for that action.
                        context.sendBroadcast(new Intent("Tab1Fragment"));
                        context.sendBroadcast(new Intent("Tab2Fragment"));

                        BluetoothService.getInstence().printMessage(order);
                    }

                    @Override
                    public void error() {
                        ToastHelper.getInstance()._toast("操作失败,请重新操作");
                    }
                });
            }
        });

        // 0 shows the "yuyue" drawable, any positive value the "liji" drawable, and a negative
        // value hides the badge.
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
                intent.putExtra("TAB", "TAB1");
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Empties the previously held list in place, then adopts the passed one. Later removals and
     * loadMoreCard mutate that list.
     */
    public void setList(List<Order> orders) {
        datas.clear();
        datas = orders;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which after setList is the caller's own list.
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
            isNow = (ImageView) view.findViewById(R.id.isNow);
        }
    }

}
