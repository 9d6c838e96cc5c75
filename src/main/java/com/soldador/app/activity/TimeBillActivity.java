/*
 * Shows a paged bill list for a chosen date range, with a header that holds summary totals. The
 * dates arrive as intent extras: a display form for the header text and a compact form sent to the
 * server. Pull-to-refresh resets to page 1 and fills the header totals, the list and the empty
 * message. Load-more increments the page and appends results. Load-more is turned off once a page
 * comes back empty or shorter than pageSize.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.MonthBillAdapter;
import com.soldador.app.bean.MonthBillResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/*
    时间段账单
 */
public class TimeBillActivity extends BaseActivity implements View.OnClickListener {


    private TwinklingRefreshLayout refreshLayout;
    private MonthBillAdapter adapter;
    /**
     * The page number sent to the server, starting at 1. onRefresh resets it to 1, onLoadMore
     * raises it before the request, and onError rolls it back.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private TextView allPayMoney;
    private TextView allOrderCount;
    private TextView allDeductMoney;
    private TextView inComeMoney;
    /**
     * Sent as "havehead". The header totals are written only while it is empty, and onRefresh
     * always resets it to empty.
     */
    private String havehead = "";//是否顯示頭部 有值不顯示 無值顯示
    /**
     * startDate and endDate hold display text for the header; str_startDate and str_endDate are
     * sent as startTime and endTime.
     */
    private String startDate;
    private String str_startDate;
    private String endDate;
    private String str_endDate;
    private TextView tvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_bill);
        startDate = getIntent().getStringExtra("startdate");
        endDate = getIntent().getStringExtra("enddate");
        str_startDate = getIntent().getStringExtra("str_startDate");
        str_endDate = getIntent().getStringExtra("str_endDate");
        initView();
        // startRefresh triggers RefreshLayoutListener.onRefresh, which loads page 1. It relies on
        // initView having already attached that listener.
        refreshLayout.startRefresh();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        refreshLayout.setOnRefreshListener(new RefreshLayoutListener());
        adapter = new MonthBillAdapter(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(initHeadView(), null, true);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        tvMessage=(TextView)findViewById(R.id.tvMessage);
        tvMessage.setText("暂无订单");
        tvMessage.setVisibility(View.GONE);
    }

    private View initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_tiem_bill_head, null);
        TextView timeInfo = (TextView) view.findViewById(R.id.timeInfo);
        // An empty end date shows the range as running up to now.
        if (TextUtils.isEmpty(endDate)) {
            timeInfo.setText(startDate + " —— " + "至今");
        } else {
            timeInfo.setText(startDate + " —— " + endDate);
        }
        allPayMoney = (TextView) view.findViewById(R.id.allPayMoney);
        allOrderCount = (TextView) view.findViewById(R.id.allOrderCount);
        allDeductMoney = (TextView) view.findViewById(R.id.allDeductMoney);
        inComeMoney = (TextView) view.findViewById(R.id.inComeMoney);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

    /*
        获取时间段账单
    */
    private void timeRangeList() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "TimeRangeList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("havehead", havehead);
        map.put("startTime", str_startDate);
        map.put("endTime", str_endDate);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (TextUtils.isEmpty(result)) {
                    ToastHelper.getInstance()._toast("请求异常");
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                } else {
                    MonthBillResponse response = new Gson().fromJson(result, MonthBillResponse.class);
                    if ("1".equals(response.getCode())) {
                        // Page 1 replaces the list and stops the refresh spinner; later pages
                        // append to the list and stop the load-more spinner.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefreshing();
                            // Load-more is re-enabled on every first page so that a new refresh
                            // can page again; the check after this branch may turn it off straight
                            // away.
                            refreshLayout.setEnableLoadmore(true);
                            if (TextUtils.isEmpty(havehead)) {
                                allPayMoney.setText("￥" + response.getAllPayMoney());
                                allOrderCount.setText(response.getAllOrderCount());
                                allDeductMoney.setText("-￥" + response.getAllDeductMoney());
                                inComeMoney.setText("￥" + response.getInComeMoney());
                            }
                            // The empty message is updated only for the first page, so an empty
                            // later page leaves the current list and message as they are.
                            if(ListUtils.isEmpty(response.getDataList()))
                            {
                                tvMessage.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                tvMessage.setVisibility(View.GONE);
                            }
                            adapter.setList(response.getDataList());
                        } else {
                            refreshLayout.finishLoadmore();
                            adapter.loadMore(response.getDataList());
                        }
                        // With pageSize 10, a page of 7 items gives 10 > 7 and turns off
                        // load-more; a page of exactly 10 leaves it on, so one more request may
                        // return an empty list.
                        if (ListUtils.isEmpty(response.getDataList()) || pageSize > response.getDataList().size()) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        // A non-"1" code only stops both spinners; the list, the header and
                        // pageIndex stay as they were.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Undoes the increment from onLoadMore so that the next load-more requests the
                // same page again; page 1 is never reduced below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastHelper.getInstance()._toast("请求异常");
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    public class RefreshLayoutListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            // Resets both the page and havehead so that the reload fills the header totals and
            // replaces the list.
            pageIndex = 1;
            havehead = "";
            timeRangeList();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Increments before the request because timeRangeList reads pageIndex when it builds
            // the parameters.
            pageIndex++;
            timeRangeList();
        }
    }


}
