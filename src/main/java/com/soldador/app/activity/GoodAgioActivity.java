/*
 * Lists a store's discounted goods, fetched page by page from the "GetStoreLimitList" action, and
 * shows an empty-state layout when the first page has none. _GetStoreLimitList sends the storeId
 * and the current pageIndex. Its callback replaces the adapter's list on page 1 or appends on
 * later pages, then enables load-more only after a full page. The refresh listener, the load-more
 * listener and a broadcast receiver on the TAG action each set pageIndex before calling it, and
 * finishFailedRequest takes back a page increment when a later page fails.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.GoodAgioAdapter;
import com.soldador.app.bean.GetStoreLimitListResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class GoodAgioActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Also the broadcast action: any Intent sent with this action makes the screen reload from
     * page 1.
     */
    public static final String TAG = "GoodAgioActivity";
    private NoScrollListView listView;
    private GoodAgioAdapter adapter;
    private LoadingDialog dialog;
    private TwinklingRefreshLayout refreshLayout;
    private int pageIndex = 1;
    private int pageSize = 10;
    private RefreshReceiver refreshReceiver;
    private LinearLayout empLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_agio);
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter(TAG);
        // The receiver lives as long as the activity; onDestroy unregisters it.
        registerReceiver(refreshReceiver, intentFilter);
        initView();
        // Must follow initView, because the request uses dialog, refreshLayout, adapter and
        // empLayout created there.
        _GetStoreLimitList(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        // Pull-to-refresh stays disabled, so reloads come only from the broadcast; load-more
        // starts off and is turned on by the response handler.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefrshListener());

        listView = (NoScrollListView) findViewById(R.id.listView);
        adapter = new GoodAgioAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.btnAdd).setOnClickListener(this);
        empLayout = (LinearLayout) findViewById(R.id.empLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAdd:
                startActivity(new Intent(this, GoodAgioEditorActivity.class));
                break;
        }
    }

    private void _GetStoreLimitList(boolean showDialog) {
        if (showDialog) {
            dialog.show();
        }
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreLimitList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                GetStoreLimitListResponse response = new Gson().fromJson(result, GetStoreLimitListResponse.class);
                if (response != null && "1".equals(response.getCode())) {
                    // Page 1 means a fresh load, so the list is replaced rather than appended.
                    if (pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                        if (ListUtils.isEmpty(response.getGoodsList())) {
                            empLayout.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        } else {
                            empLayout.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            adapter.setList(response.getGoodsList());
                        }
                    } else {
                        refreshLayout.finishLoadmore();
                        adapter.loadMore(response.getGoodsList());
                    }
                    // A short page ends paging: with pageSize 10, a page of 10 items enables
                    // load-more, while 7 items or none disable it.
                    if (ListUtils.isEmpty(response.getGoodsList()) || pageSize > response.getGoodsList().size()) {
                        refreshLayout.setEnableLoadmore(false);
                    } else {
                        refreshLayout.setEnableLoadmore(true);
                    }
                } else {
                    finishFailedRequest();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                finishFailedRequest();
            }
        });
    }

    /**
     * For a failed later page, pageIndex is rolled back, so the next load-more asks for the same
     * page again: if page 3 fails, the index returns to 2 and the next attempt requests 3.
     */
    private void finishFailedRequest() {
        if (pageIndex == 1) {
            refreshLayout.finishRefreshing();
        } else {
            refreshLayout.finishLoadmore();
            pageIndex--;
        }
    }

    private class RefrshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            pageIndex = 1;
            _GetStoreLimitList(false);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // Incremented before the request; finishFailedRequest reverts it if the page fails.
            pageIndex++;
            _GetStoreLimitList(false);
        }
    }

    // 接收广播，刷新数据
    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from the first page, without the loading dialog.
            pageIndex = 1;
            _GetStoreLimitList(false);
        }
    }
}
