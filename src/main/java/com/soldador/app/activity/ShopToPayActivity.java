/*
 * Lists the store's pay-at-store orders page by page, with pull-to-refresh reloading page 1 and
 * load-more fetching the next page. onCreate wires the views and triggers the first request. Both
 * refresh callbacks then funnel into getOrderList, whose asynchronous response either replaces the
 * adapter's rows (page 1) or appends to them. The pageIndex field is the shared page cursor: the
 * load-more callback advances it before the request, the error path steps it back, and the
 * response decides whether load-more stays enabled.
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
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.R;
import com.soldador.app.adapter.DaoOrderAdapter;
import com.soldador.app.bean.DaoOrder;
import com.soldador.app.bean.TabInfo;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 到店付款
 */

public class ShopToPayActivity extends BaseActivity {

    private ListView payList;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * Page cursor for load-more, where 1 means the first page; pull-to-refresh resets it.
     */
    private int pageIndex = 1;
    /**
     * Sent to the server unchanged as the page size parameter.
     */
    private String pageSize = "10";
    private TextView tvMessage;
    private DaoOrderAdapter adapter;
    private List<DaoOrder> orders;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_to_pay);
        SampleApplicationLike.getInstance().AddActivity(this);
        refreshLayout = ((TwinklingRefreshLayout) findViewById(R.id.payListRefresh));
        payList = (ListView) findViewById(R.id.payList);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        ProgressLayout headerView = new ProgressLayout(this);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOverScrollRefreshShow(false);
        // Load-more starts off and is only switched on once a response reports that more pages
        // exist.
        refreshLayout.setEnableLoadmore(false);


        adapter = new DaoOrderAdapter(this);
        orders = new ArrayList<>();
        payList.setAdapter(adapter);

        // The initial fetch takes the same page-1 path that a pull-to-refresh later uses.
        getOrderList(1);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                getOrderList(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request; onError rolls it back so a failed page is requested
                // again on the next pull.
                pageIndex++;
                getOrderList(pageIndex);
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The parameter shadows the field, so the callbacks see the page this request was made for
     * even if the field changes in the meantime.
     */
    private void getOrderList(final int pageIndex) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetDaoOrder");
        map.put("storeId", UserUitls.getStoreId());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", pageSize);

        Xutils.getInstance().post("http://app.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                TabInfo message = gson.fromJson(result, TabInfo.class);
                // Only a response code of "1" changes the list.
                if ("1".equals(message.getCode())) {
                    List<DaoOrder> data = message.getOrderList();
                    if (pageIndex == 1) {
                        // An empty first page clears the rows and shows tvMessage as the
                        // empty-state text.
                        if (ListUtils.isEmpty(data)) {
                            orders = new ArrayList<>();
                            adapter.refreshCard(orders);
                            refreshLayout.setVisibility(View.VISIBLE);
                            tvMessage.setVisibility(View.VISIBLE);
                            refreshLayout.finishRefreshing();
                        } else {
                            orders = data;
                            refreshLayout.setVisibility(View.VISIBLE);
                            tvMessage.setVisibility(View.GONE);
                            adapter.refreshCard(orders);
                            refreshLayout.finishRefreshing();
                        }
                    } else {
                        // Later pages are appended through loadMoreCard instead of replacing the
                        // rows.
                        orders = data;
                        adapter.loadMoreCard(orders);
                        refreshLayout.finishLoadmore();
                    }
                    // Load-more stays on while the requested page is within the reported page
                    // count. For example, with a page count of 3, pages 1 to 3 keep it enabled,
                    // and only a request beyond that shows the toast and disables it.
                    if (pageIndex <= Integer.parseInt(message.getPageCount())) {
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        ToastUtils.showShort(ShopToPayActivity.this, "暂无更多新订单");
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (pageIndex == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    // Qualified with the class name to reach the field rather than the parameter,
                    // undoing the increment made in onLoadMore.
                    ShopToPayActivity.this.pageIndex--;
                    refreshLayout.finishLoadmore();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the AddActivity call in onCreate.
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
