/*
 * Shows one store's bill for a chosen month: a header of monthly totals above a paged list of
 * entries, fetched with a form POST to the shared handler. All loading goes through the refresh
 * layout: startRefresh or a pull-down runs RefreshLayoutListener.onRefresh, which resets paging
 * and calls checkMonthList, and a pull-up runs onLoadMore for the next page. The month picker, the
 * refresh listener and the response callback share the fields pageIndex, havehead and curTime, so
 * each request is built from whatever those fields hold when it starts. Views must be bound in
 * initView before the first refresh fires, because the callback writes into them.
 */
package com.soldador.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.MonthBillAdapter;
import com.soldador.app.bean.MonthBillResponse;
import com.soldador.app.utils.DateUtil;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MonthBillActivity extends BaseActivity implements View.OnClickListener {


    private TwinklingRefreshLayout refreshLayout;
    private MonthBillAdapter adapter;
    private TimePickerView curMoneyTime;
    private TextView curMonth;
    private TextView allPayMoney;
    private TextView allOrderCount;
    private TextView allDeductMoney;
    private TextView inComeMoney;
    /**
     * 1-based page number sent to the server; set to 1 by onRefresh, raised by onLoadMore and
     * lowered again by onError when a later page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Sent as the havehead parameter; the response callback fills the header totals only while it
     * is empty, and onRefresh sets it back to empty.
     */
    private String havehead = "";
    /**
     * Set in initView and again on each month pick, so a refresh after a pick queries the new
     * month.
     */
    private String curTime = "";   //查询条件时间格式  201610
    /**
     * Empty-list notice, shown only when page 1 comes back with no entries.
     */
    private TextView tvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_month_bill);

        initView();
        initTimePicker();
        // Triggers onRefresh, which loads page 1, so initView must already have set the listener
        // and bound the views.
        refreshLayout.startRefresh();
    }

    private void initView() {

        findViewById(R.id.btnBack).setOnClickListener(this);
        curMonth = (TextView) findViewById(R.id.curMonth);
        curMonth.setOnClickListener(this);
        curMonth.setText(DateUtil.getTime(new Date(), "yyyy.MM"));
        // The label and the query use the same moment in different formats, so March 2017 shows as
        // "2017.03" and is sent as "201703".
        curTime = DateUtil.getTime(new Date(), "yyyyMM");
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        refreshLayout.setOnRefreshListener(new RefreshLayoutListener());

        adapter = new MonthBillAdapter(this);

        ListView listView = (ListView) findViewById(R.id.listView);

        // The header holds the month totals and scrolls with the list; it is added before
        // setAdapter because older ListView versions reject headers added after an adapter is set.
        listView.addHeaderView(initHeadView(), null, true);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText("暂无订单");
        tvMessage.setVisibility(View.GONE);
    }

    private View initHeadView() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_month_bill_head, null);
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
            case R.id.curMonth:
                // The picker reopens on the current date each time, not on the last month chosen.
                curMoneyTime.setDate(Calendar.getInstance());
                curMoneyTime.show();
                break;

            default:
                break;
        }
    }

    /**
     * 月份选择器
     */
    private void initTimePicker() {
        // Starts at the current date; the picker opens on it until onClick resets it with setDate.
        Calendar selectedDate = Calendar.getInstance();

        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int daty = selectedDate.get(Calendar.DATE);
        //设置系统时间
        selectedDate.set(year, month, daty);

        //起始时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 31);

        // Picking a month updates both the label and curTime before starting a refresh, so the new
        // request uses the picked month.
        curMoneyTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调

                curMonth.setText(DateUtil.getTime(date, "yyyy.MM"));
                curTime = DateUtil.getTime(date, "yyyyMM");
                refreshLayout.startRefresh();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH)//只显示年月
                .setCancelColor(ContextCompat.getColor(this, R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(this, R.color.app_red))
                .isDialog(false)//是否显示为对话框样式
                .setOutSideCancelable(true)
                .setDividerColor(Color.BLACK)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * 月账单列表
     */
    private void checkMonthList() {
        // Every field is sent as a string, so the ints pageIndex and pageSize are turned into
        // text.
        Map<String, String> map = new HashMap<>();
        map.put("action", "CheckMonthList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("havehead", havehead);
        map.put("curTime", curTime);
        map.put("pageIndex", pageIndex + "");
        map.put("pageSize", pageSize + "");
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty reply ends both refresh and load-more, whichever one is running, so the
                // spinner never stays on.
                if (TextUtils.isEmpty(result)) {
                    ToastHelper.getInstance()._toast("请求异常");
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                } else {
                    // The reply's code field decides success; only "1" is treated as data.
                    MonthBillResponse response = new Gson().fromJson(result, MonthBillResponse.class);
                    if ("1".equals(response.getCode())) {
                        // Page 1 replaces the list and ends the pull-down, while any later page
                        // appends and ends the pull-up.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefreshing();
                            //是否有表头
                            if (TextUtils.isEmpty(havehead)) {
                                allPayMoney.setText("￥" + response.getAllPayMoney());
                                allOrderCount.setText(response.getAllOrderCount());
                                allDeductMoney.setText("-￥" + response.getAllDeductMoney());
                                inComeMoney.setText("￥" + response.getInComeMoney());
                            }
                            if (ListUtils.isEmpty(response.getDataList())) {
                                tvMessage.setVisibility(View.VISIBLE);
                            } else {
                                tvMessage.setVisibility(View.GONE);
                            }
                            adapter.setList(response.getDataList());
                        } else {
                            refreshLayout.finishLoadmore();
                            adapter.loadMore(response.getDataList());
                        }
                        // A short page means there is no more data. With pageSize 10, a page of 7
                        // entries gives 10 > 7 and turns load-more off until the next refresh
                        // turns it back on.
                        if (ListUtils.isEmpty(response.getDataList()) || pageSize > response.getDataList().size()) {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        ToastHelper.getInstance()._toast("请求异常");
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                // Undoes the increment from onLoadMore, so retrying after a failed page 3 asks for
                // page 3 again instead of skipping it.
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
            // Starts again at page 1 with an empty havehead so the header totals are refilled, and
            // turns load-more back on in case a short page turned it off.
            pageIndex = 1;
            havehead = "";
            // 重新加载第一页时恢复上拉加载
            refreshLayout.setEnableLoadmore(true);
            checkMonthList();

        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // Raised before the request so checkMonthList sends the next page number; onError
            // lowers it if the call fails.
            pageIndex++;
            checkMonthList();
        }
    }


}
