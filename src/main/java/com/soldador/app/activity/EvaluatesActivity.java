/*
 * Lists the store's evaluations page by page: pull-to-refresh resets pageIndex to 1 and replaces
 * the adapter data, while pull-up increments it and appends. pageIndex is the state shared by the
 * refresh listener and the request callback, and the callback uses it to tell a refresh from a
 * load-more.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.EvalAdapter;
import com.soldador.app.bean.EvalResponse;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的评价
 */
public class EvaluatesActivity extends BaseActivity {

    private EvalAdapter adapter;
    private ListView listView;
    private int pageIndex = 1;
    /**
     * Also the test for the last page: a reply shorter than this turns load-more off.
     */
    private int pageSize = 20;
    private TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_list);
        initView();
        // Starting the refresh fires onRefresh, which issues the first request; there is no
        // separate initial load.
        refreshLayout.startRefresh();
    }

    /**
     * 初始化view
     */
    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        listView = (ListView) findViewById(R.id.listView);
        View tvMessage = findViewById(R.id.tvMessage);

        adapter = new EvalAdapter(this);
        listView.setAdapter(adapter);
        // The ListView shows the message view whenever the adapter has no rows.
        listView.setEmptyView(tvMessage);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                _GetStoreEvaList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request so the parameters carry the next page; onError steps
                // it back if the request fails.
                pageIndex++;
                _GetStoreEvaList();
            }
        });
    }

    /**
     * 请求列表数据
     */
    private void _GetStoreEvaList() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetStoreEvaList");
        params.put("storeId", UserUitls.getStoreId());
        params.put("pageIndex", String.valueOf(pageIndex));
        params.put("pageSize", String.valueOf(pageSize));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                EvalResponse response = new Gson().fromJson(result, EvalResponse.class);
                if ("1".equals(response.getCode())) {
                    // Page 1 replaces the list and re-enables load-more, which an earlier short
                    // page may have turned off.
                    if (pageIndex == 1 && null != refreshLayout) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.setEnableLoadmore(true);
                        adapter.setEvals(response.getDataList());
                    } else {
                        refreshLayout.finishLoadmore();
                        adapter.loadMore(response.getDataList());
                    }
                    // Example: with pageSize 20, a reply of 7 rows means there is no further page,
                    // so load-more is disabled. A reply of exactly 20 leaves it on, and the next
                    // pull may return an empty page.
                    if (pageSize > response.getDataList().size()) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else {
                    // Both finish calls are made because the callback does not track which gesture
                    // started the request.
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Only load-more failures are rolled back, so a failed request for page 3 asks for
                // page 3 again next time; page 1 stays at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
