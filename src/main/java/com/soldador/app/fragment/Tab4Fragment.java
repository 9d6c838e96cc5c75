/*
 * Shows a paged list of the store's orders fetched with status "4" through Tab4Adapter, with no
 * badge or sound updates. Refresh, becoming visible and a broadcast with action TAG reset
 * pageIndex to 1, and load-more advances it. getOrderList posts the request, and its callback
 * replaces or appends rows according to pageIndex when the reply arrives. The receiver is created
 * and registered only once, when refreshBR is still null, so a re-created view keeps the existing
 * one.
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
import com.soldador.app.adapter.Tab4Adapter;
import com.soldador.app.bean.Tab1Info;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class Tab4Fragment extends BaseFragment {

    public final static String TAG = "Tab4Fragment";

   private ListView tab4List;

    private Tab4Adapter adapter;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * 1-based page to request; the callback reads it at reply time to choose between replacing and
     * appending.
     */
    private int pageIndex = 1;
    /**
     * A reply with fewer rows than this is taken as the last page and disables load-more.
     */
    private int pageSize = 10;
    /**
     * Stays null until the first onViewCreated and is then reused, so registration happens only
     * once.
     */
    private RefreshBR refreshBR;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab4fragment,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() is non-null here because onCreateView has returned the inflated layout.
        tab4List = (ListView) getView().findViewById(R.id.tab4List);
        View tvMessage = getView().findViewById(R.id.tvMessage);
        refreshLayout = (TwinklingRefreshLayout)getView().findViewById(R.id.tab4Refresh);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout,getActivity());

        adapter = new Tab4Adapter(getActivity());
        tab4List.setAdapter(adapter);
        // The ListView shows tvMessage in place of rows while the adapter is empty.
        tab4List.setEmptyView(tvMessage);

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
                // is retried.
                pageIndex++;
                getOrderList();
            }
        });
        // Registers only on the first view creation; later calls keep the receiver already
        // listening for TAG.
        if (refreshBR == null) {
            refreshBR = new RefreshBR();
            IntentFilter intentFilter = new IntentFilter(TAG);
            getActivity().registerReceiver(refreshBR,intentFilter);
        }
    }




    @Override
    public String getFragmentName() {
        return TAG;
    }

    /**
     * Last value passed to setUserVisibleHint; it only decides whether a page-1 load shows the
     * refresh animation, and the request is sent either way.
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
        map.put("status", "4");
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        Xutils.getInstance().post("http://api.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                Tab1Info message = gson.fromJson(result,Tab1Info.class);
                // Only code "1" changes the list; any other code just stops both animations.
                if ("1".equals(message.getCode())){
                    if (pageIndex==1){
                        if (refreshLayout != null){
                            refreshLayout.finishRefreshing();
                            refreshLayout.setEnableLoadmore(true);
                        }
                        // refreshCard swaps in the first page's rows after load-more has been
                        // re-enabled.
                        adapter.refreshCard(message.getOrderList());
                    }else {
                        adapter.loadMoreCard(message.getOrderList());
                        if (refreshLayout != null){
                            refreshLayout.finishLoadmore();
                        }
                    }
                    // Example: pageSize 10 with 7 rows returned means no further page, so
                    // load-more is disabled; 10 rows keeps it on.
                    if (pageSize > message.getOrderList().size()){
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else if (refreshLayout != null){
                    refreshLayout.finishLoadmore();
                    refreshLayout.finishRefreshing();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Undoes the load-more increment so a retry requests the same page; page 1 stays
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
        // Unregisters the single receiver registered in the first onViewCreated.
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
