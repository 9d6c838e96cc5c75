/*
 * Shows a paged list of the store's orders fetched with status "3" through Tab3Adapter, with no
 * badge or sound updates. It also fetches page 1 directly in onViewCreated, before the refresh
 * listener is attached, as well as whenever setUserVisibleHint reports it visible. Refresh,
 * load-more and a broadcast with action TAG all call getOrderList through the shared pageIndex.
 * The reply replaces or appends rows depending on that field at the time the reply arrives.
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

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.adapter.Tab3Adapter;
import com.soldador.app.bean.Tab1Info;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class Tab3Fragment extends BaseFragment {
    public final static String TAG = "Tab3Fragment";

    private ListView tab3List;
    private Tab3Adapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * 1-based page to request; the callback reads it when the reply arrives to decide between
     * replacing and appending.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer rows than this ends paging by disabling load-more.
     */
    private int pageSize = 10;
    /**
     * Kept so a re-created view can unregister the previous receiver and onDestroy can unregister
     * the current one.
     */
    private RefreshBR refreshBR;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab3fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() is usable here because onCreateView has returned the inflated layout.
        View tvMessage = getView().findViewById(R.id.tvMessage);
        tab3List = (ListView) getView().findViewById(R.id.tab3List);
        refreshLayout = (TwinklingRefreshLayout)getView().findViewById(R.id.tab3Refresh);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout,getActivity());
        // The ListView shows tvMessage instead of rows while the adapter is empty.
        tab3List.setEmptyView(tvMessage);
        adapter = new Tab3Adapter(getActivity());
        tab3List.setAdapter(adapter);
        // pageIndex is still 1 here, so this first call loads page 1 as soon as the adapter is
        // attached.
        getOrderList();
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {

                // A pull-down restarts from page 1, so the reply replaces the current rows.
                pageIndex =1;
                getOrderList();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                // Advanced before the request; onError steps it back on failure so the same page
                // is asked for again.
                pageIndex++;
                getOrderList();
            }
        });
        // A receiver left from an earlier view is unregistered before a new one is made, so one
        // RefreshBR listens for TAG at a time.
        if (refreshBR != null){
            getActivity().unregisterReceiver(refreshBR);
        }
        refreshBR = new RefreshBR();
        IntentFilter intentFilter = new IntentFilter(TAG);
        getActivity().registerReceiver(refreshBR,intentFilter);

    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
    /**
     * Last value passed to setUserVisibleHint; it only decides whether a page-1 load shows the
     * refresh animation.
     */
    private boolean isPageVisble;


    private void getOrderList(){

        if (isPageVisble){
            if (pageIndex ==1 && refreshLayout != null){
                refreshLayout.startRefresh();
            }
        }
        Map<String,String> map = new HashMap<String,String>();
        map.put("action","GetOrderList");
        map.put("storeId", UserUitls.getStoreId());
        // Only the status value differs from the requests in the other tab fragments.
        map.put("status", "3");
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        Xutils.getInstance().post("http://api.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                Tab1Info message = gson.fromJson(result,Tab1Info.class);
                // Only code "1" updates the list; any other code just stops both animations.
                if ("1".equals(message.getCode())){
                    if (pageIndex==1){
                        if (refreshLayout != null){
                            refreshLayout.finishRefreshing();
                            refreshLayout.setEnableLoadmore(true);
                        }
                        // Page 1 replaces all rows and load-more is switched back on, undoing any
                        // earlier last-page state.
                        adapter.refreshCard(message.getOrderList());
                    }else{
                        adapter.loadMoreCard(message.getOrderList());
                        if (refreshLayout != null){
                            refreshLayout.finishLoadmore();
                        }
                    }
                    // Example: pageSize 10 with 3 rows returned marks the last page and disables
                    // load-more; 10 rows keeps it on for page 2.
                    if (pageSize > message.getOrderList().size()){
                        if (refreshLayout != null){
                            refreshLayout.setEnableLoadmore(false);
                        }
                    }
                } else if (refreshLayout != null){
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Undoes the load-more increment so a retry requests the failed page; page 1 stays
                // at 1.
                if (pageIndex > 1){
                    pageIndex--;
                }
                if (refreshLayout != null){
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Stored before the fetch so getOrderList sees it; becoming visible always reloads from
        // page 1.
        isPageVisble = isVisibleToUser;
        if (isVisibleToUser){
            pageIndex = 1;
            getOrderList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered by the last onViewCreated.
        getActivity().unregisterReceiver(refreshBR);
    }

    public class RefreshBR extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex = 1;
            getOrderList();
        }
    }
}
