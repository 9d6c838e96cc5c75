/*
 * Lists discount coupons for one of four tabs and lets the user toggle or inspect a coupon. The
 * status given at construction picks the row layout for every row: types 0 and 2 carry an enable
 * button and a details button, 1 only the enable button, 3 only the details button, and all four
 * share the money, limit and date fields. Buttons carry their coupon as the view tag and route
 * clicks to this adapter's onClick. That either asks for confirmation and posts a status change,
 * broadcasting to all four tab fragments on success, or opens the coupon's details screen.
 */
package com.soldador.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.DiscountDetailsActivity;
import com.soldador.app.bean.ItemCoupList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.fragment.DisountTab1Fragment;
import com.soldador.app.fragment.DisountTab2Fragment;
import com.soldador.app.fragment.DisountTab3Fragment;
import com.soldador.app.fragment.DisountTab4Fragment;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisountAdapter extends BaseAdapter implements View.OnClickListener {

    public static final int STATUS_0 = 0;

    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;

    private Activity context;
    private LayoutInflater inflater;

    private List<ItemCoupList> lists;

    /**
     * Fixed for the adapter's life; it decides the view type of every row rather than anything per
     * item.
     */
    private int status;

    public DisountAdapter(int status, Activity context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.status = status;
        lists = new ArrayList<>();
    }

    /**
     * Keeps the caller's list by reference, not a copy, so loadMore later appends into that same
     * list; passing null would make getCount throw.
     */
    public void setLists(List<ItemCoupList> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void loadMore(List<ItemCoupList> lists) {
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public ItemCoupList getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: status 0, 1 and 2 map to themselves, and any other
        // value, e.g. 5 or -1, maps to 3.
        if (status == 0) {
            return 0;
        } else if (status == 1) {
            return 1;
        } else if (status == 2) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all four types returned above so that ListView only hands back a recycled
        // view inflated for the same layout; each case below relies on that when it reuses
        // convertView.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemCoupList item = getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_discount_tab1_view, parent, false);
                }
                Button btnEnable = BaseViewHolder.get(convertView, R.id.btnEnable);
                // The coupon rides on the button's tag so the shared onClick can recover it
                // without knowing the row position.
                btnEnable.setTag(item);
                Button btnDetails = BaseViewHolder.get(convertView, R.id.btnDetails);
                btnDetails.setTag(item);
                // The label follows the coupon's current status: 0 gets 启用 and any other value 禁用.
                btnEnable.setText(item.getStatus() == 0 ? "启用" : "禁用");
                btnEnable.setOnClickListener(this);
                btnDetails.setOnClickListener(this);
                TextView supCount = BaseViewHolder.get(convertView, R.id.supCount);
                // The literal -1 in the count string means no limit and is shown as 不限数量; tab 0
                // reads getSupCount, tab 1 getCoupNum, tabs 2 and 3 getUsedCount.
                supCount.setText("-1".equals(item.getSupCount()) ? "不限数量" : item.getSupCount());
                break;
            case 1:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_discount_tab2_view, parent, false);
                }
                Button btnEnable2 = BaseViewHolder.get(convertView, R.id.btnEnable);
                btnEnable2.setTag(item);
                btnEnable2.setText(item.getStatus() == 0 ? "启用" : "禁用");
                btnEnable2.setOnClickListener(this);
                TextView supCount2 = BaseViewHolder.get(convertView, R.id.supCount);
                supCount2.setText("-1".equals(item.getCoupNum()) ? "不限数量" : item.getCoupNum());
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_discount_tab3_view, parent, false);
                }
                Button btnEnable3 = BaseViewHolder.get(convertView, R.id.btnEnable);
                btnEnable3.setTag(item);
                Button btnDetails3 = BaseViewHolder.get(convertView, R.id.btnDetails);
                btnDetails3.setTag(item);
                btnEnable3.setText(item.getStatus() == 0 ? "启用" : "禁用");
                btnEnable3.setOnClickListener(this);
                btnDetails3.setOnClickListener(this);
                TextView supCount3 = BaseViewHolder.get(convertView, R.id.supCount);
                supCount3.setText("-1".equals(item.getUsedCount()) ? "不限数量" : item.getUsedCount());
                break;
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_discount_tab4_view, parent, false);
                }
                Button btnDetails4 = BaseViewHolder.get(convertView, R.id.btnDetails);
                btnDetails4.setTag(item);
                TextView supCount4 = BaseViewHolder.get(convertView, R.id.supCount);
                supCount4.setText("-1".equals(item.getUsedCount()) ? "不限数量" : item.getUsedCount());
                btnDetails4.setOnClickListener(this);
                break;
        }
        // All four layouts are expected to hold views with these ids, since they are used after
        // the switch without a null check.
        TextView useMoney = BaseViewHolder.get(convertView, R.id.useMoney);
        TextView limitMoney = BaseViewHolder.get(convertView, R.id.limitMoney);
        TextView startEnd = BaseViewHolder.get(convertView, R.id.startEnd);
        // Only the amount is wrapped in the red font tag; the trailing 元 unit keeps the default
        // colour.
        useMoney.setText(Html.fromHtml("<font  color='#FF0000'>" + item.getUseMoney() + "</font>元"));
        limitMoney.setText(item.getLimitMoney());
        startEnd.setText(item.getStartEnd());
        return convertView;
    }


    /**
     * Builds the confirmation dialog for one coupon; status is the coupon's current value passed
     * in by onClick and is sent to the server unchanged.
     */
    public void _SetCouponStatus(final String coupId, final int status) {
        final MessageDialog dialog = new MessageDialog(context);
        View view = dialog.getCustomView();
        TextView dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
        // A current status of 1 asks about disabling and any other value asks about enabling,
        // matching the button label set in getView.
        dialogMessage.setText(status == 1 ? "是否禁用该优惠券？" : "是否启用该优惠券？");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The close view acts as the confirm action: it fires the request, and the dialog stays
        // open until the response or error arrives.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("action", "SetCouponStatus");
                map.put("coupId", coupId);
                // Form fields are the action name, the coupon id and the status as a decimal
                // string, e.g. status 1 is sent as "1".
                map.put("status", String.valueOf(status));
                Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        // Gson returns null for an empty result, so the check below skips both the
                        // refresh and the toast in that case; malformed JSON throws instead.
                        MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                        if (response != null) {
                            // Only code "1" refreshes the tabs, but the server's message is
                            // toasted for any parsed response, success or not.
                            if ("1".equals(response.getCode())) {
                                sendBroadcast();
                            }
                            ToastHelper.getInstance()._toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        // A network failure only closes the dialog, with no message and no
                        // refresh.
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    private void sendBroadcast() {
        // Each tab fragment's newInstance is used only to read its name, which serves as the
        // broadcast action, so one status change notifies all four tabs.
        context.sendBroadcast(new Intent(DisountTab1Fragment.newInstance().getFragmentName()));
        context.sendBroadcast(new Intent(DisountTab2Fragment.newInstance().getFragmentName()));
        context.sendBroadcast(new Intent(DisountTab3Fragment.newInstance().getFragmentName()));
        context.sendBroadcast(new Intent(DisountTab4Fragment.newInstance().getFragmentName()));
    }

    @Override
    public void onClick(View v) {
        // Buttons in every layout share these two ids, so one switch serves all four tabs, and the
        // coupon comes from the tag set in getView.
        switch (v.getId()){
            case R.id.btnEnable:
                ItemCoupList item = (ItemCoupList) v.getTag();
                _SetCouponStatus(item.getId(), item.getStatus());
                break;
            case R.id.btnDetails:
                ItemCoupList item2 = (ItemCoupList) v.getTag();
                // The details screen gets only the coupon id, under the coupId key.
                Intent data = new Intent(context,DiscountDetailsActivity.class);
                data.putExtra("coupId", item2.getId());
                context.startActivity(data);
                break;
            default:
        }
    }
}
