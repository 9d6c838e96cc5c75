/*
 * Lists the store's cashback records and reloads them on pull-down. onCreate sets up the refresh
 * layout and the list adapter, then starts a refresh. That refresh runs RefreshListener.onRefresh
 * and so _StoreCashList, the same path each manual pull takes. The reply either fills the adapter
 * or, when the list is empty, shows tvMessage in place of the list. Load-more is off, so only full
 * reloads happen.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.CashBackAdapter;
import com.soldador.app.bean.CashBackResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class CashbackActivity extends BaseActivity implements View.OnClickListener {
    private ListView listView;
    private TwinklingRefreshLayout refreshLayout;
    private TextView tvMessage;
    private CashBackAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback);
        initView();
        // The first load goes through the refresh listener, so initView must run first to attach
        // it.
        refreshLayout.startRefresh();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new CashBackAdapter(this);
        listView.setAdapter(adapter);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        refreshLayout.setOnRefreshListener(new RefreshListener());
        // Load-more is switched off, which fits the empty onLoadMore below.
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /**
     * Fetches the list by the store id from UserUitls rather than the user id.
     */
    private void _StoreCashList() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "StoreCashList");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                CashBackResponse cashBackResponse = new Gson().fromJson(result, CashBackResponse.class);
                // Refreshing is finished before the code check, so the spinner stops on any reply,
                // including a failed code or a null parse; onError stops it too.
                refreshLayout.finishRefreshing();
                // A null reply or a code other than "1" leaves the list and the message exactly as
                // they were.
                if (cashBackResponse != null && "1".equals(cashBackResponse.getCode())) {
                    if (ListUtils.isEmpty(cashBackResponse.getDataList())) {
                        tvMessage.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        tvMessage.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setList(cashBackResponse.getDataList());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                refreshLayout.finishRefreshing();
            }
        });
    }

    /**
     * Connects refresh gestures to _StoreCashList; only onRefresh does any work.
     */
    private class RefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
            _StoreCashList();
        }

        @Override
        public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {

        }
    }
}
