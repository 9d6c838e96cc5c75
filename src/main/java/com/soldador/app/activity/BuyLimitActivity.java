/*
 * Shows the store's paged list of limited-time discounts and opens the editor for adding one. A
 * pull-to-refresh or a broadcast resets pageIndex to 1 and reloads, while load-more advances
 * pageIndex before the request. _GetDiscountList posts the store id and page to the web API; its
 * callback replaces the adapter list for page 1 or appends for later pages, then decides whether
 * load-more stays enabled. finishOnFailure ends the spinner and rolls pageIndex back so a failed
 * page is asked for again.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.ButLimitAdapter;
import com.soldador.app.bean.GetDiscountListResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 限时抢购界面
 */

public class BuyLimitActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Used both as the broadcast action this screen listens for and as the action
     * BuyLimitEditorActivity sends after a successful submit.
     */
    public static final String TAG = "BuyLimitActivity";
    private LoadingDialog dialog;
    private TwinklingRefreshLayout refreshLayout;
    private NoScrollListView listView;
    private ButLimitAdapter adapter;
    /**
     * One-based page number sent to the server; the refresh paths set it and finishOnFailure
     * undoes a failed increment.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private LinearLayout empLayout;

    private RefreshReceiver refreshReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goods_buy_limit);

        // Registered here and unregistered in onDestroy, so reloads triggered by broadcasts only
        // reach a live screen.
        refreshReceiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter(TAG);
        registerReceiver(refreshReceiver, filter);

        initView();

        // Starts the first load, which runs onRefresh and fetches page 1.
        refreshLayout.startRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    private void initView(){
        dialog=new LoadingDialog(BuyLimitActivity.this);

        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout,this);
        refreshLayout.setOnRefreshListener(new RefrshListener());
        listView = (NoScrollListView) findViewById(R.id.listView);
        adapter = new ButLimitAdapter(this);
        listView.setAdapter(adapter);

        findViewById(R.id.btnAdd).setOnClickListener(this);

        empLayout = (LinearLayout) findViewById(R.id.empLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAdd:
                startActivity(new Intent(this,BuyLimitEditorActivity.class));
                break;
            default:
                break;
        }
    }

    private void _GetDiscountList(){
        Map<String,String> map=new HashMap<>();
        map.put("action","GetDiscountList");
        map.put("storeId",UserUitls.getStoreId());
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));

        Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                // A code of "1" counts as success; any other code, or a null parse result, goes
                // the same way as a network error.
                GetDiscountListResponse response= new Gson().fromJson(result,GetDiscountListResponse.class);
                if(response==null||!"1".equals(response.getCode())){
                    finishOnFailure();
                    return;
                }
                // Page 1 swaps the whole list and toggles the empty view, while later pages only
                // append, so the empty view is decided by the first page alone.
                if(pageIndex==1){
                    refreshLayout.finishRefreshing();
                    if(ListUtils.isEmpty(response.getDisCountList())){
                        empLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }else {
                        empLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.setList(response.getDisCountList());
                    }

                }else {
                    refreshLayout.finishLoadmore();
                    adapter.loadMore(response.getDisCountList());
                }
                // A page shorter than pageSize is taken as the last page: with pageSize 10, a page
                // of 7 disables load-more and a page of 10 keeps it on.
                if(ListUtils.isEmpty(response.getDisCountList())||pageSize>response.getDisCountList().size()){
                    refreshLayout.setEnableLoadmore(false);
                }else {
                    refreshLayout.setEnableLoadmore(true);
                }
            }

            @Override
            public void onError(Throwable ex) {
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                finishOnFailure();
            }
        });
    }

    private void finishOnFailure(){
        if(pageIndex==1){
            refreshLayout.finishRefreshing();
        }else {
            refreshLayout.finishLoadmore();
            // Undoes the increment made in onLoadMore, so the next load-more asks for the same
            // page again.
            pageIndex--;
        }
    }

    private class RefrshListener extends RefreshListenerAdapter {

        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
            pageIndex=1;
            _GetDiscountList();

        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // Increments before the request; finishOnFailure decrements it if the request fails.
            pageIndex++;
            _GetDiscountList();
        }
    }

    private class RefreshReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // Fired after an editor submit succeeds, so the list restarts at page 1 and shows the
            // new discount.
            pageIndex=1;
            _GetDiscountList();
        }
    }
}
