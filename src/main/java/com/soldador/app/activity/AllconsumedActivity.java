/*
 * Shows a paged list titled with the "pageName" intent extra, fetched ten rows at a time through
 * AccountModel's _GetWithdrawList. The model is handed the list adapter and the refresh layout, so
 * requests are only issued here while the model delivers their results. Pull-to-refresh starts
 * again from page 1 and load-more asks for the next page.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.AccountBaseAdpter;
import com.soldador.app.model.AccountModel;
import com.soldador.app.utils.TwinklingRefreshViewUtils;

public class AllconsumedActivity extends BaseActivity {

    private AccountModel model;
    private String pageName;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * One-based page number: set to 1 on refresh and raised by one on each load-more before the
     * request is sent.
     */
    private int pageIndex = 1;
    // 每页查询多少
    private int pageSize = 10;
    // 布局用于显示数据
    private ListView listView;
    // 适配器
    private AccountBaseAdpter adpter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allconsumed);
        pageName = getIntent().getStringExtra("pageName");
        // The model must exist before initView, which attaches the adapter and refresh layout to
        // it.
        model = new AccountModel();
        initView();
        // The first page is requested only after initView has wired the adapter, so the results
        // have a list to go into.
        model._GetWithdrawList(pageIndex, pageSize);
    }

    private void initView() {
        ((TextView) findViewById(R.id.pageName)).setText(pageName);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //刷新布局
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        View tvMessage = findViewById(R.id.tvMessage);

        listView = (ListView) findViewById(R.id.listView);
        // While the adapter has no rows the list shows tvMessage in its place.
        listView.setEmptyView(tvMessage);
        // The adapter gets the same page title the header shows.
        adpter = new AccountBaseAdpter(this, pageName);
        listView.setAdapter(adpter);
        model.setAdapter(adpter).setRefreshLayout(refreshLayout);
    }


    private class RefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            pageIndex = 1;
            model._GetWithdrawList(pageIndex, pageSize);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // Advances before the request: after the first page, the first load-more asks for page
            // 2 with 10 rows.
            pageIndex++;
            model._GetWithdrawList(pageIndex, pageSize);
        }
    }
}
