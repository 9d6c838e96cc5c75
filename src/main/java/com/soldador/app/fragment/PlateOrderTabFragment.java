package com.soldador.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.activity.OrderDetailsActivity;
import com.soldador.app.adapter.PlateOrderAdapter;
import com.soldador.app.bean.PlateOrderListResponse;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采购订单列表的一页 (OrderPayListActivity): the purchase orders in one state, newest first from
 * the server; a tap opens the order's details, and the page reloads when the details changed it.
 */
public abstract class PlateOrderTabFragment extends BaseFragment {
    private static final int REQUEST_DETAILS = 1001;

    private TwinklingRefreshLayout refreshLayout;
    private PlateOrderAdapter adapter;

    private int pageIndex = 1;
    private int pageSize = 10;

    /**
     * 订单状态: 0 全部, 1 待付款, 2 待发货, 3 待收货, 4 已完成
     */
    protected abstract String getStatus();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plate_order_tab, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, getActivity());
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setEmptyView(view.findViewById(R.id.tvMessage));
        adapter = new PlateOrderAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PlateOrderListResponse.OrderListBean order = adapter.getItem(position);
                startActivityForResult(new Intent(getActivity(), OrderDetailsActivity.class)
                        .putExtra("oid", order.getOid())
                        .putExtra("osn", order.getOsn())
                        .putExtra("isMain", order.getIsMain())
                        .putExtra("flag", 0), REQUEST_DETAILS);
            }
        });
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                getOrderList();
            }
        });
        if (getUserVisibleHint()) {
            pageIndex = 1;
            getOrderList();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            pageIndex = 1;
            getOrderList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OrderDetailsActivity answers 1001 when the order was changed there
        if (requestCode == REQUEST_DETAILS && resultCode == 1001) {
            pageIndex = 1;
            getOrderList();
        }
    }

    private void getOrderList() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateOrderList");
        map.put("userId", SharePreUtil.getString(getActivity(), "userId", ""));
        map.put("status", getStatus());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (getView() == null) {
                    return;
                }
                PlateOrderListResponse response = new Gson().fromJson(result, PlateOrderListResponse.class);
                if ("1".equals(response.getCode())) {
                    List<PlateOrderListResponse.OrderListBean> list = response.getOrderList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                        adapter.setList(list);
                    } else {
                        refreshLayout.finishLoadmore();
                        adapter.loadMore(list);
                    }
                    refreshLayout.setEnableLoadmore(list.size() >= pageSize);
                } else {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (getView() == null) {
                    return;
                }
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }
}
