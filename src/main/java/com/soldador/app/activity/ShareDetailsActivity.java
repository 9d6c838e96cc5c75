/*
 * Shows a store's share-award totals and a paged list of records for one chosen day. The date
 * string curTime, the page counter pageIndex and the haveHead flag are shared state. The date
 * picker and pull-to-refresh reset them to page 1 with an empty flag, load-more advances the page
 * and sets the flag, and _StoreShareAward reads all three both to build the request and to decide
 * how to apply the reply. Only the first load shows the blocking dialog; later loads rely on the
 * refresh layout's own indicators.
 */
package com.soldador.app.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.ShareDetailsAdapter;
import com.soldador.app.bean.StoreShareAwardResponse;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShareDetailsActivity extends BaseActivity implements View.OnClickListener{

    private TextView searchTime;
    private TimePickerView pvTime;
    private LoadingDialog dialog;
    private TextView allnumb,allMoney,datenumb,dateMoney;
    private NoScrollListView listView;
    private ShareDetailsAdapter adapter;
    /**
     * pageIndex is 1-based and pageSize is the number of rows asked for per request; a page that
     * returns fewer than pageSize rows turns load-more off.
     */
    private int pageIndex = 1,pageSize = 10;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * Starts empty and is set to today's yyyy-MM-dd string in initView, before the first request
     * reads it.
     */
    private String curTime = "";
    /**
     * Empty means the reply should also rewrite the all-time totals. The non-empty value sent on
     * load-more tells both the request and the reply handler to skip them.
     */
    private String haveHead = "";
    private TextView tvMessage;
    private ScrollView scrollView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_details);
        initView();
        // The picker must exist before any click on searchTime, because onClick calls
        // pvTime.show() without a null check.
        initTimePicker();
        // Passing true shows the loading dialog for this first fetch only.
        _StoreShareAward(true);

    }

    private void initView() {
        dialog = new LoadingDialog(this);
        curTime = getTime(new Date());
        scrollView = findViewById(R.id.scrollView);
        findViewById(R.id.btnBack).setOnClickListener(this);
        allnumb = findViewById(R.id.allnumb);
        allMoney = findViewById(R.id.allMoney);
        datenumb = findViewById(R.id.datenumb);
        dateMoney = findViewById(R.id.dateMoney);
        refreshLayout = findViewById(R.id.refreshLayout);
        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        refreshLayout.setOnRefreshListener(new RefreshListener());
        listView = findViewById(R.id.listView);
        adapter = new ShareDetailsAdapter(this);
        listView.setAdapter(adapter);
        tvMessage = findViewById(R.id.tvMessage);
        searchTime = findViewById(R.id.searchTime);
        searchTime.setOnClickListener(this);
        searchTime.setText(curTime);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.searchTime: {
                pvTime.show();
                break;
            }
        }
    }


    private void initTimePicker(){
        Calendar selectedDate = Calendar.getInstance();

        long time = System.currentTimeMillis();
        selectedDate.setTimeInMillis(time);


        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int daty = selectedDate.get(Calendar.DATE);

        // Sets the picker's initial selection to today's year, month and day.
        selectedDate.set(year, month, daty);


        Calendar startDate = Calendar.getInstance();
        startDate.set(2000, 1, 1);


        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 12, 31);


        // Choosing a date switches the whole screen to that day: it resets paging and the header
        // flag, refetches without the blocking dialog and scrolls back to the top.
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                curTime = getTime(date);
                searchTime.setText(curTime);
                haveHead = "";
                pageIndex = 1;
                _StoreShareAward(false);
                scrollToTop();
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)
                .setCancelColor(ContextCompat.getColor(this, R.color.app_red))
                .setSubmitColor(ContextCompat.getColor(this, R.color.app_red))
                .isDialog(false)
                .setOutSideCancelable(true)
                .setDividerColor(Color.BLACK)
                .setContentSize(20)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Formats as yyyy-MM-dd in the default locale and time zone. The same string is shown in
     * searchTime and sent as shareDate, so the label and the request always carry the same value.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private class RefreshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            haveHead = "";
            pageIndex = 1;
            _StoreShareAward(false);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            haveHead = "not head";
            pageIndex ++;
            _StoreShareAward(false);
        }
    }

    private void scrollToTop() {
        // Posting defers the scroll until pending layout has run, so rows just added to the list
        // are measured by the time fullScroll executes.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
    }

    private void _StoreShareAward(boolean b) {

        if (b) {
            dialog.show();
        }
        Map<String, String>  map = new HashMap<>();

        map.put("action", "StoreShareAward");
        map.put("storeId", UserUitls.getStoreId());
        map.put("shareDate", curTime);
        map.put("haveHead", haveHead);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));


        Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Dismissed on every reply, since only the first call shows it.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                StoreShareAwardResponse response = new Gson().fromJson(result, StoreShareAwardResponse.class);
                if (response != null) {
                    if ("1".equals(response.getCode())) {
                        // Totals are only rewritten on a fresh load. During load-more haveHead is
                        // non-empty, so the totals shown earlier stay.
                        if (TextUtils.isEmpty(haveHead)) {
                            allnumb.setText(response.getAllnumb());
                            allMoney.setText(Html.fromHtml("<font color = '#ff0000'>" + response.getAllMoney() + "</font>元"));
                        }
                        datenumb.setText(response.getDatenumb());
                        dateMoney.setText(Html.fromHtml("<font color = '#ff0000'>" + response.getDateMoney() + "</font>元"));


                        // pageIndex 1 means a first load, a refresh or a new date, so the list is
                        // replaced and load-more is re-enabled; any other value appends the rows
                        // to the adapter.
                        if (pageIndex == 1) {
                            refreshLayout.finishRefreshing();
                            refreshLayout.setEnableLoadmore(true);
                            if (ListUtils.isEmpty(response.getDataList())) {
                                tvMessage.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                tvMessage.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                adapter.setDataLists(response.getDataList());
                                scrollToTop();
                            }
                        } else {
                            refreshLayout.finishLoadmore();
                            adapter.loadMore(response.getDataList());
                        }
                    } else if (pageIndex == 1) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }

                    // A short page ends paging. With pageSize 10, a reply of 7 rows disables
                    // load-more, while 10 rows leave it enabled for another request. A null list
                    // leaves the setting unchanged.
                    if (response.getDataList() != null && pageSize > response.getDataList().size()) {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }

            }

            @Override
            public void onError(Throwable ex) {
                // A failed load-more decrements pageIndex so the next pull asks for the same page
                // again; a failed first page keeps it at 1.
                if (pageIndex == 1) {
                    refreshLayout.finishRefreshing();
                } else {
                    refreshLayout.finishLoadmore();
                    pageIndex--;
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }
}
