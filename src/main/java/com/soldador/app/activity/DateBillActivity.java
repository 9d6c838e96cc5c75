/*
 * Shows one store's bill for a single day: a summary header, two order-type tabs with counts, and
 * a paged list of orders, reloaded whenever the day or the tab changes. Every reload goes through
 * `refreshLayout.startRefresh()`, which calls `RefreshLayoutListener.onRefresh`. That resets
 * paging and calls `CheckDayList`, which posts the current `curTime`, `orderType` and page fields.
 * The response callback then fills the tab labels, the summary and the adapter, and decides
 * whether load-more stays enabled. The tab row exists twice, once as a list header and once as a
 * floating copy, and both copies are always updated together.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.DateBillAdapter;
import com.soldador.app.bean.DateBillResponse;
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

/**
 * 日账单
 */
public class DateBillActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener {
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout floatTabGroup;

    private TextView tab1;
    private TextView tab2;
    private TextView floatTab1;
    private TextView floatTab2;

    private TextView allPayMoney;
    private TextView allOrderCount;
    private TextView allDeductMoney;
    private TextView inComeMoney;

    private DateBillAdapter adapter;
    private TextView curMonth;

    /**
     * One-based page number: reset to 1 by a refresh, raised by load-more, and lowered again when
     * a load-more request fails.
     */
    private int pageIndex = 1;
    /**
     * Serves as both the requested page size and the end-of-data test: a page with fewer rows than
     * this is treated as the last one.
     */
    private int pageSize = 10;
    private TimePickerView pvTime;

    /**
     * Day sent with each request in compact yyyyMMdd form; set from the intent or today in
     * `initView`, then replaced by each picker selection.
     */
    private String curTime = "";
    /**
     * Sent as the havehead parameter; this class only ever assigns the empty value, so every
     * successful page-1 response refills the summary header.
     */
    private String havehead = "";
    /**
     * Order filter sent with each request: "1" for the first tab and "7" for the second; only tab
     * clicks change it.
     */
    private String orderType = "1";
    private TextView tvMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_bill);
        initView();
        // Runs after `initView`, so the refresh listener, `curTime` and the labels exist before
        // the first load begins.
        initTimePicker();
        // Starts the first load through the refresh animation; the actual request is made by
        // `onRefresh`, not here.
        refreshLayout.startRefresh();
    }


    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        refreshLayout.setOnRefreshListener(new RefreshLayoutListener());

        floatTabGroup = (LinearLayout) findViewById(R.id.floatTabGroup);
        floatTab1 = (TextView) findViewById(R.id.floatTab1);
        floatTab2 = (TextView) findViewById(R.id.floatTab2);
        floatTab1.setOnClickListener(this);
        floatTab2.setOnClickListener(this);

        adapter = new DateBillAdapter(this);
        listView = (ListView) findViewById(R.id.listView);
        // The summary header is list position 0 and the tab header is position 1, which `onScroll`
        // relies on; inflating both here also sets `tab1` and `tab2` before their labels are
        // written below.
        listView.addHeaderView(initHeadView1(), null, true);
        listView.addHeaderView(initHeadView2(), null, true);
        listView.setHeaderDividersEnabled(false);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);

        curMonth = (TextView) findViewById(R.id.curMonth);
        curMonth.setOnClickListener(this);
        // The optional curTime extra is expected in the dotted yyyy.MM.dd form and is shown
        // unchanged; without it the label shows today.
        curMonth.setText(TextUtils.isEmpty(getIntent().getStringExtra("curTime")) ?
                DateUtil.getTime(new Date(), "yyyy.MM.dd") : getIntent().getStringExtra("curTime")
        );

        // The same extra with its dots removed, so it matches the yyyyMMdd form used for today and
        // for picker selections.
        curTime = TextUtils.isEmpty(getIntent().getStringExtra("curTime")) ?
                DateUtil.getTime(new Date(), "yyyyMMdd") : getIntent().getStringExtra("curTime").replace(".", "");

        tvMessage = (TextView) findViewById(R.id.tvMessage);
        tvMessage.setText("暂无订单");


        // Tab labels start at zero counts; the first label's prefix depends on the status flag
        // ("1" gives 外卖, "0" gives 非外卖), and any other value leaves the layout's own text.
        if ("1".equals(UserUitls.getOutMaiStauts())) {
            floatTab1.setText("外卖0单");
            tab1.setText("外卖0单");
            floatTab2.setText("到店付0单");
            tab2.setText("到店付0单");
        } else if ("0".equals(UserUitls.getOutMaiStauts())) {
            floatTab1.setText("非外卖0单");
            tab1.setText("非外卖0单");
            floatTab2.setText("到店付0单");
            tab2.setText("到店付0单");
        }
    }


    private View initHeadView1() {

        View view = LayoutInflater.from(this).inflate(R.layout.activity_date_bill_head, null);
        allPayMoney = (TextView) view.findViewById(R.id.allPayMoney);
        allOrderCount = (TextView) view.findViewById(R.id.allOrderCount);
        allDeductMoney = (TextView) view.findViewById(R.id.allDeductMoney);
        inComeMoney = (TextView) view.findViewById(R.id.inComeMoney);
        return view;
    }

    private View initHeadView2() {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_date_bill_head_1, null);
        tab1 = (TextView) view.findViewById(R.id.tab1);
        tab2 = (TextView) view.findViewById(R.id.tab2);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        return view;
    }


    @Override
    public void onClick(View v) {
        // Each tab exists in the header and in the floating copy, so both copies get the same
        // background; switching sets `orderType`, reloads from page 1 and scrolls back to the top.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.tab2:
            case R.id.floatTab2:
                tab1.setBackgroundResource(R.drawable.date_btn_normal_bg);
                floatTab1.setBackgroundResource(R.drawable.date_btn_normal_bg);
                tab2.setBackgroundResource(R.drawable.date_btn_select_bg);
                floatTab2.setBackgroundResource(R.drawable.date_btn_select_bg);
                orderType = "7";
                refreshLayout.startRefresh();
                listView.smoothScrollToPosition(0);
                break;
            case R.id.tab1:
            case R.id.floatTab1:
                tab1.setBackgroundResource(R.drawable.date_btn_select_bg);
                floatTab1.setBackgroundResource(R.drawable.date_btn_select_bg);
                tab2.setBackgroundResource(R.drawable.date_btn_normal_bg);
                floatTab2.setBackgroundResource(R.drawable.date_btn_normal_bg);

                orderType = "1";
                refreshLayout.startRefresh();
                listView.smoothScrollToPosition(0);
                break;
            case R.id.curMonth:
                // The picker is reset to the current day every time it opens, not to the last
                // chosen day.
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Position 0 is the summary header; once it has scrolled off, the in-list tab row is at or
        // past the top, so the floating copy is shown; scrolling back hides it again.
        if (firstVisibleItem >= 1) {
            floatTabGroup.setVisibility(View.VISIBLE);

        } else {
            floatTabGroup.setVisibility(View.GONE);
        }
    }


    private void initTimePicker() {
        // Today's date is the picker's initial selection.
        Calendar selectedDate = Calendar.getInstance();
        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DAY_OF_MONTH);
        selectedDate.set(year, month, day);

        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);

        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 31);


        pvTime = new TimePickerView.Builder(DateBillActivity.this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A selection updates both the dotted label and the compact request day, then
                // reloads from page 1 through the refresh path.
                curMonth.setText(DateUtil.getTime(date, "yyyy.MM.dd"));
                curTime = DateUtil.getTime(date, "yyyyMMdd");
                refreshLayout.startRefresh();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelColor(ContextCompat.getColor(DateBillActivity.this, R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(DateBillActivity.this, R.color.app_red))
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(0xFF000000)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }


    /**
     * Builds the request from the current field values, so callers must set `pageIndex` first;
     * `pageIndex` also decides in the callback whether rows replace the list or are appended.
     */
    private void CheckDayList() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "CheckDayList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("havehead", havehead);
        map.put("orderType", orderType);
        map.put("curTime", curTime);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Xutils.getInstance().post("http://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // An empty body counts as a failure; both finish calls run because either a
                // refresh or a load-more may be in progress.
                if (TextUtils.isEmpty(result)) {
                    ToastHelper.getInstance()._toast("请求异常");
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                } else {
                    DateBillResponse response = new Gson().fromJson(result, DateBillResponse.class);
                    if ("1".equals(response.getCode())) {
                        // Tab counts are rewritten on every successful page, not only on page 1.
                        if ("1".equals(UserUitls.getOutMaiStauts())) {
                            floatTab1.setText("外卖" + response.getOutMaiCount() + "单");
                            tab1.setText("外卖" + response.getOutMaiCount() + "单");
                            floatTab2.setText("到店付" + response.getStorePayCount() + "单");
                            tab2.setText("到店付" + response.getStorePayCount() + "单");
                        } else if ("0".equals(UserUitls.getOutMaiStauts())) {
                            floatTab1.setText("非外卖" + response.getOutMaiCount() + "单");
                            tab1.setText("非外卖" + response.getOutMaiCount() + "单");
                            floatTab2.setText("到店付" + response.getStorePayCount() + "单");
                            tab2.setText("到店付" + response.getStorePayCount() + "单");
                        }
                        // On page 1: stop the refresh animation, refill the summary, replace the
                        // adapter list and show the no-orders message when the page is empty.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefreshing();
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

                        // Example with `pageSize` 10: a page of 10 rows keeps load-more on, while
                        // 7 rows or no rows disable it, because that page was the last.
                        if (ListUtils.isEmpty(response.getDataList()) || pageSize > response.getDataList().size()) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            refreshLayout.setEnableLoadmore(true);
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
                // A failed load-more moves back one page, so the next pull asks for the same page
                // again; page 1 is never lowered to 0.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastHelper.getInstance()._toast("请求异常");
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });

    }

    /**
     * Connects pull gestures to loading: pull-down and `startRefresh()` reach `onRefresh`, and
     * pulling up at the end reaches `onLoadMore`.
     */
    public class RefreshLayoutListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            pageIndex = 1;
            havehead = "";
            CheckDayList();
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            // The page number is raised before the request; `havehead` is left as it is.
            pageIndex++;
            CheckDayList();
        }
    }
}
