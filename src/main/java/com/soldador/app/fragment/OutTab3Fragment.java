/*
 * Presents one store's orders with status 6 as a pull-to-refresh list that loads more pages on
 * pull-up, using the same request and paging rules as the other tabs. Page 1 is fetched right
 * after the views are created, whenever the tab becomes visible, on a pull-down, and when a
 * broadcast whose action equals TAG arrives. getOrderList posts the request, and its callback
 * replaces the adapter's cards for page 1 or appends for later pages, toggles the empty message,
 * and turns load-more off once a page comes back short. pageIndex and the refresh layout are the
 * state shared by the request and its callback.
 */
package com.soldador.app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.adapter.OutTab3Adapter;
import com.soldador.app.bean.Order;
import com.soldador.app.bean.Tab1Info;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutTab3Fragment extends BaseFragment {
    /**
     * TAG is private here, so code outside this class that wants to trigger a reload must
     * broadcast the literal action "OutTab3Fragment".
     */
    private static final String TAG = "OutTab3Fragment";

    private ListView tab3List;
    private TwinklingRefreshLayout refreshLayout;
    private TextView tvMessage;
    private OutTab3Adapter adapter;

    /**
     * Holds only the last page received, not the whole list shown. It is not updated when page 1
     * is empty.
     */
    private List<Order> orders;

    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * Written by setUserVisibleHint and read by getOrderList to decide whether to show the refresh
     * header.
     */
    private boolean isPageVisble;

    private RefreshBR refreshBR;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tab3List = (ListView) getView().findViewById(R.id.tab3List);
        refreshLayout = (TwinklingRefreshLayout) getView().findViewById(R.id.tab3Refresh);
        tvMessage = (TextView) getView().findViewById(R.id.tvMessage);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, getActivity());

        orders = new ArrayList<>();

        adapter = new OutTab3Adapter(getActivity());
        tab3List.setAdapter(adapter);

        // Loads page 1 as soon as the views exist, before listeners and the receiver are attached.
        // Becoming visible may trigger a second request.
        getOrderList(true);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                getOrderList(false);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Bumped before the request. onError undoes it if the request fails.
                pageIndex++;
                getOrderList(false);
            }
        });

        //注册广播
        refreshBR = new RefreshBR();
        IntentFilter intentFilter = new IntentFilter(TAG);
        // Registered on the activity, so the receiver lives until onDestroy unregisters it.
        getActivity().registerReceiver(refreshBR, intentFilter);
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    public class RefreshBR extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resetting to page 1 makes the response replace the cards instead of appending.
            pageIndex = 1;
            getOrderList(true);
        }
    }

    private void getOrderList(boolean isFirst) {
        // The null check covers a setUserVisibleHint call made before onViewCreated has found the
        // layout.
        if (isPageVisble && pageIndex == 1 && refreshLayout != null) {
            refreshLayout.startRefresh();
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetFoutOrderList");
        map.put("storeId", UserUitls.getStoreId());
        // Status 6 is the only request parameter that differs from the other two tabs.
        map.put("status", "6");
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        Xutils.getInstance().post("http://www.shop-backend.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                Tab1Info message = gson.fromJson(result, Tab1Info.class);
                // Only "1" is treated as success. Other codes stop the indicators and leave the
                // list untouched.
                if ("1".equals(message.getCode())) {
                    List<Order> data = message.getOrderList();
                    if (pageIndex == 1) {
                        // An empty first page swaps the list for tvMessage and keeps whatever
                        // cards the adapter already held.
                        if (ListUtils.isEmpty(data)) {
                            tab3List.setVisibility(View.GONE);
                            tvMessage.setVisibility(View.VISIBLE);
                        } else {
                            orders = data;
                            tab3List.setVisibility(View.VISIBLE);
                            tvMessage.setVisibility(View.GONE);
                            adapter.refreshCard(orders);
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefreshing();
                            // Re-enabled for each new first page, before the short-page check
                            // below may disable it.
                            refreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        orders = data;
                        // Hands the adapter only the newly fetched page to add.
                        adapter.loadMoreCard(orders);
                        if (refreshLayout != null) {
                            refreshLayout.finishLoadmore();
                        }
                    }
                    // With pageSize 10, a page of 4 orders gives 10 > 4 and stops further loading.
                    // A full page of 10 keeps load-more on, so the next pull may find nothing.
                    if (message.getOrderList() == null || pageSize > message.getOrderList().size()) {
                        if (refreshLayout != null) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }
                } else if (refreshLayout != null) {
                    // Both indicators are stopped because it is not known here whether the request
                    // came from a pull-down or a pull-up.
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A failure on page 2 drops pageIndex to 1, so the next pull-up requests page 2
                // again. Page 1 is left unchanged.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isPageVisble = isVisibleToUser;
        // Each time the tab is shown, the list restarts from page 1.
        if (isVisibleToUser) {
            pageIndex = 1;
            getOrderList(true);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(refreshBR);
    }
}
