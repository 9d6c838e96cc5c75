/*
 * Pages through store coupons with status 3, shown in a ListView inside a TwinklingRefreshLayout.
 * Every trigger sets pageIndex and calls initDisplay: refresh, the tab becoming visible and a
 * broadcast whose action is TAG use page 1, and load-more uses the next page. The DisountModel
 * callback replaces or appends adapter rows based on pageIndex, and turns paging off when a page
 * is short. Unlike the guard in initView, the receiver is replaced each time the view is built,
 * and it is dropped in onDestroy.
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

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.activity.BaseFragment;
import com.soldador.app.adapter.DisountAdapter;
import com.soldador.app.bean.ItemCoupList;
import com.soldador.app.model.DisountModel;
import com.soldador.app.utils.TwinklingRefreshViewUtils;

import java.util.List;

public class DisountTab4Fragment extends BaseFragment {
    private static final String TAG="DisountTab4Fragment";

    private TwinklingRefreshLayout refreshLayout;
    /**
     * Visibility flag from setUserVisibleHint, passed with each request; false before the first
     * hint.
     */
    private boolean isPageVisble;
    private ListView tab1List;
    /**
     * One-based page number. It is set before each request and checked in the callback to choose
     * between replacing and appending.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private int status=3;
    private DisountModel model;
    private RefreshReceiver refreshReceiver;
    private DisountAdapter adapter;

    public static DisountTab4Fragment newInstance(){
        DisountTab4Fragment fragment=new DisountTab4Fragment();
        return fragment;
    }

    public class RefreshReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            pageIndex=1;
            initDisplay();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragmentdiscounttab4,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must be ready before initView, because the refresh listeners call initDisplay.
        model=new DisountModel(getActivity());
        initView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so refreshLayout is set. The refresh fires onRefresh and loads
        // page 1.
        refreshLayout.startRefresh();
    }

    private void initView(){
        refreshLayout=(TwinklingRefreshLayout)getView().findViewById(R.id.tab1Refresh);
        tab1List=(ListView) getView().findViewById(R.id.tab1List);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout,getActivity());

        View tvMessage=getView().findViewById(R.id.tvMessage);

        adapter=new DisountAdapter(status,getActivity());
        tab1List.setEmptyView(tvMessage);
        tab1List.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex=1;
                initDisplay();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                initDisplay();
            }
        });

        // A receiver from an earlier view is unregistered before a new one is registered, so the
        // activity holds only one for this fragment.
        if(refreshReceiver!=null){
            getActivity().unregisterReceiver(refreshReceiver);
        }
        refreshReceiver=new RefreshReceiver();
        IntentFilter intentFilter=new IntentFilter(TAG);
        getActivity().registerReceiver(refreshReceiver,intentFilter);
    }

    private void initDisplay(){
        model._GetStoreCouponList(status, pageIndex, pageSize, isPageVisble, new DisountModel.CouponListCallBack() {
            @Override
            public void success(List<ItemCoupList> list) {
                // Page 1 replaces the rows and re-enables load-more. Later pages append, and a
                // short page (for example 3 of 10) turns load-more off.
                if(pageIndex==1){
                    refreshLayout.finishRefreshing();
                    refreshLayout.setEnableLoadmore(true);
                    adapter.setLists(list);
                }else{
                    refreshLayout.finishLoadmore();
                    adapter.loadMore(list);
                    if (list.size()<pageSize) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        });
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the receiver most recently registered in initView.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isPageVisble=isVisibleToUser;
        if (isVisibleToUser) {
            pageIndex=1;
            // refreshLayout is assigned only in initView, after the model is created, so a
            // non-null value means a request can run.
            if (refreshLayout!=null) {
                initDisplay();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
