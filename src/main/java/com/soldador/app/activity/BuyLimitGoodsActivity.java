/*
 * Lets the user pick goods for a flash sale from a paged server list and returns the picks to the
 * calling screen. The caller's "selectedId" extra is sent as goodStr with every page request. The
 * first page loads with a blocking dialog on create, and each load-more gesture raises pageIndex
 * and fetches the next page quietly. Tapping a row toggles it in BuyLimitSelectAdapter, which owns
 * the selection, and the OK button returns that selection as the "selectList" extra with
 * RESULT_OK.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.BuyLimitSelectAdapter;
import com.soldador.app.bean.SelectGoodsResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择限时抢购商品
 */

public class BuyLimitGoodsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One-based page number shared by the request builder and the response handler. It is raised
     * before a load-more request and lowered again if that request fails, so the next attempt asks
     * for the same page.
     */
    private int pageIndex = 1;
    private int pageSize = 10;

    private TwinklingRefreshLayout refreshLayout;
    private TextView selectMessage;
    private ListView listView;
    private BuyLimitSelectAdapter adapter;
    private LoadingDialog dialog;
    private String selectedId = "";//已选择的

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_agio_select);
        selectedId = getIntent().getStringExtra("selectedId");
        initView();
        _SelectGoods(true);
    }

    private void initView() {
        TextView pageTitle = (TextView) findViewById(R.id.pageName);
        pageTitle.setText("选择抢购商品");

        dialog = new LoadingDialog(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setEnableLoadmore(true);
        // Pull-to-refresh is off, so only load-more moves through pages and the list is not
        // reloaded from page 1 after onCreate.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefrshListener());

        selectMessage = (TextView) findViewById(R.id.selectMessage);
        listView = (ListView) findViewById(R.id.listView);


        adapter = new BuyLimitSelectAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.selectItem(position);
                // The count is read back from the adapter after the toggle, so the label shows the
                // whole selection rather than the change.
                int number = adapter.getSelect().size();
                selectMessage.setText("已选择" + number + "件商品");
            }
        });
        findViewById(R.id.btnOk).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOk:  //返回选择结果
                Intent data = new Intent();
                // getSelect() is cast to Serializable to fit putExtra; the caller reads it under
                // the "selectList" key.
                data.putExtra("selectList", (Serializable) adapter.getSelect());
                setResult(RESULT_OK, data);
                finish();
                break;

        }
    }

    private class RefrshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // Advanced before the request so the callback can tell page 1 (replace) from a later
            // page (append), and rolled back in either callback if the page fails.
            pageIndex++;
            _SelectGoods(false);
        }
    }

    /**
     * 获取具体的商品列表
     */
    private void _SelectGoods(boolean isShow) {
        // Only the initial load shows the blocking dialog; load-more relies on the refresh
        // layout's own indicator.
        if (isShow)  //控制是否显示弹框
            dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "SelectGoods");
        map.put("storeId", UserUitls.getStoreId());
        map.put("goodStr", selectedId);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String json) {
                if (dialog.isShowing())
                    dialog.dismiss();
                Gson gson = new Gson();
                SelectGoodsResponse response = gson.fromJson(json, SelectGoodsResponse.class);
                if (response != null && "1".equals(response.getCode())) {
                    if (pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                        adapter.setList(response.getGoodsList());
                    } else {
                        refreshLayout.finishLoadmore();
                        adapter.loadMore(response.getGoodsList());
                    }

                    // A short page means the server has run out. With pageSize 10, a page of 7
                    // items disables load-more, while a full page of 10 leaves it on for the next
                    // page.
                    if (pageSize > response.getGoodsList().size()) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else if (pageIndex > 1) {
                    pageIndex--;
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog.isShowing())
                    dialog.dismiss();
                if (pageIndex > 1) {
                    pageIndex--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

}
