/*
 * Loads one page of the store's withdrawal records and feeds it into an adapter and a
 * pull-to-refresh layout. setAdapter and setRefreshLayout return this so they can be chained, and
 * both must be called before _GetWithdrawList, because the request and its callbacks use these
 * fields directly.
 */
package com.soldador.app.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.adapter.AccountBaseAdpter;
import com.soldador.app.bean.AccountBaseResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class AccountModel {

    private AccountBaseAdpter adapter;
    private TwinklingRefreshLayout refreshLayout;

    public AccountModel setAdapter(AccountBaseAdpter adapter){
        this.adapter = adapter;
        return this;
    }

    public AccountModel setRefreshLayout(TwinklingRefreshLayout refreshLayout){
        this.refreshLayout = refreshLayout;
        return this;
    }

    public void _GetWithdrawList(final int pageIndex, final int pageSize){
        // The refresh indicator starts before the request; every path through the callbacks below
        // stops it again.
        refreshLayout.startRefresh();
        Map<String,String> map = new HashMap<>();
        map.put("action","GetWithdrawList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                AccountBaseResponse response = new Gson().fromJson(result,AccountBaseResponse.class);
                if(response != null){
                    if(TextUtils.equals("1",response.getCode())){
                        refreshLayout.setEnableLoadmore(true);
                        refreshLayout.setEnableRefresh(true);
                        // Page 1 replaces the adapter's list, while any later page is appended and
                        // ends the load-more indicator instead of the refresh one.
                        if(pageIndex == 1){
                            adapter.setList(response.getDataList());
                            refreshLayout.finishRefreshing();
                        }else{
                            adapter.loasMore(response.getDataList());
                            refreshLayout.finishLoadmore();
                        }
                        // A page shorter than requested is taken as the last one. For example,
                        // pageSize 20 with 7 rows returned turns load-more off.
                        if(pageSize > response.getDataList().size()){
                            refreshLayout.setEnableLoadmore(false);
                        }
                        // Returning here skips the fallback below, which is reached only when the
                        // response failed to parse or carried a code other than "1".
                        return;
                    }

                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }

            @Override
            public void onError(Throwable ex) {
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

}
