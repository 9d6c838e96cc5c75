/*
 * Binds delivery orders into item_page4 rows showing contact, phone, address, a first-good
 * summary, distance and send time. Each row offers only Bluetooth printing and a tap that opens
 * OrderDetails tagged "TAB4". There are no status-dependent buttons or network calls, so the rows
 * change only through refreshCard and loadMoreCard.
 */
package com.soldador.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.activity.OrderDetails;
import com.soldador.app.bean.Good;
import com.soldador.app.bean.Order;
import com.soldador.app.service.BluetoothService;

import java.util.ArrayList;
import java.util.List;

public class Tab4Adapter extends BaseAdapter {
    private List<Order> datas = new ArrayList<>();
    /**
     * Used only to start OrderDetails when a row is tapped.
     */
    private Context context;

    public Tab4Adapter(Context context) {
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
        // The position doubles as the id, so ids change whenever the list is refreshed or
        // extended.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Order order = getItem(position);
        ViewHolder mHolder;
        // Rows are recycled: a new view and holder are created only when convertView is null;
        // otherwise the holder cached in the tag is reused and every field is rebound below.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_page4, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.userName.setText(order.getContacts());
        mHolder.userTel.setText(order.getTel());
        mHolder.userAddress.setText(order.getAddressInfo());
        // Only the first good is summarised as name plus " X" count. The moreGood marker appears
        // only when there are two or more goods, and an empty list clears the summary.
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
        mHolder.userName.setText(order.getContacts());
        mHolder.userTel.setText(order.getTel());
        mHolder.userAddress.setText(order.getAddressInfo());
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
        // The distance gets a unit suffix appended, while the send time is shown as received.
        mHolder.distince.setText(order.getDistince() + "米");
        mHolder.sendTime.setText(order.getStime());

        // The closure captures this bind's order, so a recycled row prints the order it currently
        // shows.
        mHolder.btnPrient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothService.getInstence().printMessage(order);
            }
        });
        // Passes the order under key "order" and "TAB4" under key "TAB" to OrderDetails.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, OrderDetails.class);
                intent.putExtra("TAB", "TAB4");
                intent.putExtra("order", order);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Copies the given orders into the adapter's own list, so later changes to arrayList do not
     * reach the rows. A null argument would throw from addAll.
     */
    public void refreshCard(List<Order> arrayList) {
        this.datas.clear();
        this.datas.addAll(arrayList);
        this.notifyDataSetChanged();
    }

    /**
     * Appends a page after the existing rows without removing duplicates.
     */
    public void loadMoreCard(List<Order> arrayList) {
        this.datas.addAll(arrayList);
        this.notifyDataSetChanged();
    }

    /**
     * Caches the view lookups once per inflated row so that rebinding a recycled row needs no
     * findViewById calls.
     */
    private class ViewHolder {
        TextView userName;
        TextView userTel;
        TextView userAddress;
        TextView orderDetails;
        TextView distince;
        TextView sendTime;
        TextView moreGood;
        TextView btnPrient;

        ViewHolder(View view) {
            userName = (TextView) view.findViewById(R.id.userName);
            userTel = (TextView) view.findViewById(R.id.userTel);
            userAddress = (TextView) view.findViewById(R.id.userAddress);
            orderDetails = (TextView) view.findViewById(R.id.orderDetails);
            distince = (TextView) view.findViewById(R.id.distince);
            sendTime = (TextView) view.findViewById(R.id.sendTime);
            moreGood = (TextView) view.findViewById(R.id.moreGood);
            btnPrient = (TextView) view.findViewById(R.id.btnPrient);
        }
    }
}
