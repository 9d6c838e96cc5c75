/*
 * Manages a store's reduction rules, each shown as a limit amount and a cut amount. It loads the
 * rule list, activity dates and enabled status for the store id from UserUitls into a
 * non-scrolling list. The user can toggle the status, view the rules, delete a rule or open
 * CreateReducedActivity to add one. The last loaded ReducedResponse sits in the response field,
 * and the toggle, the add screen and Adapter.remove all read or update it. A broadcast whose
 * action equals TAG triggers a reload without the loading dialog.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.adapter.BaseViewHolder;
import com.soldador.app.bean.ItemfullCutList;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.ReducedResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.view.dialog.MessageDialog;
import com.soldador.app.view.dialog.RulesDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺满减
 */
public class ReducedSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also used as the broadcast action that makes this screen reload, so a sender must use
     * exactly this string.
     */
    public static final String TAG = "ReducedSettingActivity";

    private LayoutInflater inflater;
    private TextView time;
    private NoScrollListView listView;
    private Adapter adapter;
    private TextView tvMessage;
    private LoadingDialog dialog;
    /**
     * Starts as an empty response, so the toggle and add buttons can read it before the first load
     * returns. Each parse in _GetFullCutList replaces it.
     */
    private ReducedResponse response = new ReducedResponse();

    private RelativeLayout timeLayout;
    private Button btnOpen;
    private RefrashReceiver refrashReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduced_setting);
        initView();

        refrashReceiver = new RefrashReceiver();
        IntentFilter filter = new IntentFilter(TAG);
        // Registered here and unregistered in onDestroy, so reloads are only received while this
        // screen exists.
        registerReceiver(refrashReceiver, filter);

        // true shows the loading dialog; the broadcast reload passes false.
        _GetFullCutList(true);
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        dialog.setMessage("");
        inflater = LayoutInflater.from(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        listView = (NoScrollListView) findViewById(R.id.listView);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        time = (TextView) findViewById(R.id.time);
        btnOpen = (Button) findViewById(R.id.btnOpen);
        btnOpen.setOnClickListener(this);
        findViewById(R.id.btnRules).setOnClickListener(this);
        findViewById(R.id.btnAdd).setOnClickListener(this);
        timeLayout = (RelativeLayout) findViewById(R.id.timeLayout);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOpen:
                // This local dialog hides the loading dialog field, so every dismiss in these
                // listeners closes the confirmation dialog.
                final MessageDialog dialog = new MessageDialog(this);
                View view = dialog.getCustomView();
                TextView dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
                // Status 1 means enabled, so the prompt offers to disable it; any other value
                // offers to enable it.
                dialogMessage.setText((1 == response.getStatus() ? "禁用" : "启用") + "店铺满减？");
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "SetFullCutStatus");
                        map.put("storeId", UserUitls.getStoreId());
                        // Sends the status from the last loaded response unchanged. The button
                        // text only changes through the reload that runs on code "1".
                        map.put("status", String.valueOf(response.getStatus()));
                        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                dialog.dismiss();
                                MessageResponse messageResponse = new Gson().fromJson(result, MessageResponse.class);
                                if (messageResponse != null) {
                                    if ("1".equals(messageResponse.getCode())) {
                                        _GetFullCutList(true);
                                    }
                                    // The server message is shown for both success and failure
                                    // codes.
                                    ToastHelper.getInstance()._toast(messageResponse.getMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
                dialog.show();
                break;
            case R.id.btnRules:
                new RulesDialog(this).show();
                break;
            case R.id.btnAdd:
                Intent intent = new Intent(this, CreateReducedActivity.class);
                // Passes the current rules and activity dates to the create screen. The list is
                // cast to Serializable, so its runtime type must implement it or the cast throws.
                intent.putExtra("TYPE", "btnAdd")
                        .putExtra("itemfullCutLists", (Serializable) response.getFullCutList())
                        .putExtra("startDate", response.getStartDate())
                        .putExtra("endDate", response.getEndDate());
                // No result comes back here; the list refreshes when the TAG broadcast arrives.
                startActivity(intent);
                break;
        }
    }

    /**
     * flag only decides whether the loading dialog is shown; the callbacks dismiss it whenever it
     * is showing.
     */
    private void _GetFullCutList(boolean flag) {
        if (flag)
            dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetFullCutList");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                response = new Gson().fromJson(result, ReducedResponse.class);
                if (response != null) {
                    // Only code "1" updates the list, dates, visibility and button; other codes
                    // leave the screen as it was.
                    if ("1".equals(response.getCode())) {
                        adapter.setLists(response.getFullCutList());
                        // An empty end date shows as 长期; for example, start S with no end date
                        // gives "活动时间：S 至 长期".
                        time.setText("活动时间：" + response.getStartDate() + " 至 " + (TextUtils.isEmpty(response.getEndDate()) ? "长期" : response.getEndDate()));
                        // An empty rule list hides the date row and the list and shows tvMessage
                        // instead.
                        hitAndShow(!ListUtils.isEmpty(response.getFullCutList()));
                        if (1 == response.getStatus()) {
                            btnOpen.setText("禁用");
                        } else {
                            btnOpen.setText("启用");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * true shows the dates and the list and hides the message; false does the reverse. It runs
     * after each load and each delete.
     */
    private void hitAndShow(boolean flag) {
        timeLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
        listView.setVisibility(flag ? View.VISIBLE : View.GONE);
        tvMessage.setVisibility(flag ? View.GONE : View.VISIBLE);
    }

    private class Adapter extends BaseAdapter {
        private List<ItemfullCutList> lists = new ArrayList<>();

        public void setLists(List<ItemfullCutList> lists) {
            // Keeps the given list itself, so the adapter and response share one list object.
            this.lists = lists;
            notifyDataSetChanged();
        }

        public List<ItemfullCutList> getLists() {
            return lists;
        }

        public void remove(int position) {
            this.lists.remove(position);
            // Writes the shortened list back into response, so the add screen later receives the
            // list without the deleted rule.
            response.setFullCutList(lists);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lists.size();
        }

        @Override
        public ItemfullCutList getItem(int position) {
            return lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_reduced_setting_view, parent, false);
            }
            TextView info = BaseViewHolder.get(convertView, R.id.into);
            // For example, limit 100 and cut 10 display as 满100减10.
            info.setText("满" + getItem(position).getLimitMoney() + "减" + getItem(position).getCutMoney());
            Button btnDel = BaseViewHolder.get(convertView, R.id.btnDel);
            // A new listener is set on every bind, so a recycled row always deletes the position
            // it currently shows.
            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _DeleteFullCut(getItem(position).getId(), position);
                }
            });
            return convertView;
        }
    }

    /**
     * fullId names the rule on the server, and position is the row to drop locally after success.
     */
    private void _DeleteFullCut(String fullId, final int position) {
        final MessageDialog dialog = new MessageDialog(this);
        View view = dialog.getCustomView();
        TextView dialogMessage = (TextView) view.findViewById(R.id.dialogMessage);
        dialogMessage.setText("是否删除该活动?");
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                map.put("action", "DeleteFullCut");
                map.put("fullId", fullId);
                Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        dialog.dismiss();
                        MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                        if (response != null) {
                            if ("1".equals(response.getCode())) {
                                // Removes the row locally instead of reloading, using the position
                                // captured when the row was bound.
                                adapter.remove(position);
                                // Switches to the empty message once the last rule is gone.
                                hitAndShow(!ListUtils.isEmpty(adapter.getLists()));
                            }
                            ToastHelper.getInstance()._toast(response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(refrashReceiver);
    }

    private class RefrashReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads without showing the loading dialog.
            _GetFullCutList(false);
        }
    }
}
