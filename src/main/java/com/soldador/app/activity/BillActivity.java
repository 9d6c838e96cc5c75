/*
 * Shows one store's account screen for a single day, with a three-column grid of summary figures
 * and a paged list of bill entries. The day is held in curTime as a yyyyMMdd string. onCreate sets
 * it to today, and the date picker replaces it. Every change of day resets pageIndex to 1 and
 * reloads both the summary and the list. Both requests post the same storeId and curTime, so the
 * grid and the list always describe the same day. Paging runs on the refresh layout's load-more
 * gesture, which is switched on only while the server reports further pages.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;
import com.soldador.app.adapter.BillAdapter;
import com.soldador.app.adapter.BillGridAdapter;
import com.soldador.app.bean.AccountInfoResponce;
import com.soldador.app.bean.AccountListResponse;
import com.soldador.app.bean.BillTopItem;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollGridView;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillActivity extends BaseActivity {

    /**
     * 当前时间
     */
    private String curTime = "";
    private TimePickerView pvTime;
    private String userId, storeId;
    private NoScrollGridView gridview;
    private BillGridAdapter gridAdapter;
    private List<BillTopItem> menus;
    private NoScrollListView orderList;
    private BillAdapter billAdapter;
    private TwinklingRefreshLayout refreshLayout;
    /**
     * The page that getAccountList requests next. A value of 1 means the adapter's rows are
     * replaced, and any higher value means rows are appended. It is incremented before each
     * load-more request and reset to 1 when a new day is picked.
     */
    private int pageIndex = 1;
    /**
     * Sent as-is as the pageSize request parameter.
     */
    private String pageSize = "10";
    private TextView tvMessage;
    private TextView selectTime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        userId = getIntent().getStringExtra("USER_ID");
        storeId = getIntent().getStringExtra("STORE_ID");

        refreshLayout = findViewById(R.id.refreshLayout);
        ProgressLayout pl = new ProgressLayout(this);
        refreshLayout.setHeaderView(pl);
        // Pull-to-refresh and load-more both start disabled. getAccountList turns load-more on
        // once a page reports that more pages exist. Nothing in this class enables
        // pull-to-refresh.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new RefrshListener());


        // 当前日期（yyyyMMdd）
        curTime = getTime(new Date());

        selectTime = findViewById(R.id.selectTime);
        selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //时间选择器
                pvTime.setDate(Calendar.getInstance());
                pvTime.show();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gridview = findViewById(R.id.billGridView);
        gridview.setNumColumns(3);
        menus = new ArrayList<>();
        gridAdapter = new BillGridAdapter(this);
        gridview.setAdapter(gridAdapter);

        orderList = findViewById(R.id.orderList);
        // The listener reads billAdapter only when a row is tapped, and billAdapter is assigned
        // just below, before any tap can happen. Rows are routed by type and oType. Type 1 with
        // oType 0 opens the out-of-mall details. Type 1 with oType 1, and type 8, open
        // BillDetailsActivity. Type 7 opens the pay-to-store details. Any other combination does
        // nothing. Every target receives the row id as orderId.
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String type = billAdapter.getItem(i).getType();
                String oType = billAdapter.getItem(i).getoType();
                if ("1".equals(type) && "0".equals(oType)) {
                    startActivity(new Intent(BillActivity.this, BillDetailsOutMallActivity.class).putExtra("orderId",billAdapter.getItem(i).getId()));
                } else if ("1".equals(type) && "1".equals(oType)){
                    startActivity(new Intent(BillActivity.this,BillDetailsActivity.class).putExtra("orderId",billAdapter.getItem(i).getId()));
                } else if("7".equals(type)) {
                    startActivity(new Intent(BillActivity.this,PaytoStoreDetailsActivity.class).putExtra("orderId",billAdapter.getItem(i).getId()));
                } else if ("8".equals(type)) {
                    startActivity(new Intent(BillActivity.this,BillDetailsActivity.class).putExtra("orderId",billAdapter.getItem(i).getId()));
                }
            }
        });
        billAdapter = new BillAdapter(this);
        orderList.setAdapter(billAdapter);

        tvMessage = findViewById(R.id.tvMessage);

        // The picker is built here before the first loads. The selectTime click handler only
        // dereferences pvTime when it is tapped.
        initTimePicker();
        getAccountInfo();
        getAccountList();
    }

    /**
     * Fetches the day's totals and rebuilds the six grid tiles in a fixed order. The shipping fee,
     * service fee and delivery penalty tiles get a "-" placed in front of the server's text. The
     * payment total, timeout compensation and income tiles are shown exactly as received. The grid
     * changes only when the response code is "1", so other codes and failures leave the previous
     * tiles showing.
     */
    private void getAccountInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetAccountInfo");
        map.put("storeId", storeId);
        map.put("curTime", curTime);
        Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                AccountInfoResponce responce = gson.fromJson(result, AccountInfoResponce.class);
                if (TextUtils.equals("1", responce.getCode())) {
                    // Clearing first stops a reload for another day from appending a second set of
                    // six tiles.
                    menus.clear();
                    //支付总额
                    menus.add(new BillTopItem("支付总额", responce.getOrderPrice()));
                    //运费扣款
                    menus.add(new BillTopItem("运费扣款", "-" + responce.getShipFee()));
                    //服务费
                    menus.add(new BillTopItem("服务费", "-" + responce.getServicePrice()));
                    //配送违约金
                    menus.add(new BillTopItem("配送违约金", "-" + responce.getCoupMoney()));
                    //超时赔付
                    menus.add(new BillTopItem("超时赔付", responce.getPayFor()));
                    //今日收入
                    menus.add(new BillTopItem("今日收入", responce.getInCome()));
                    gridAdapter.setList(menus);
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Loads one page of bills for curTime at pageIndex. A new loading dialog is shown for every
     * page, including load-more pages, and both callbacks dismiss it.
     */
    private void getAccountList() {
        LoadingDialog dialog =new LoadingDialog(this);
        dialog.setMessage("");
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetAccountList");
        map.put("storeId", storeId);
        map.put("curTime", curTime);
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", pageSize);
        Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                dialog.dismiss();
                AccountListResponse response = gson.fromJson(result, AccountListResponse.class);
                if (TextUtils.equals("1", response.getCode())) {
                    // Page 1 replaces the adapter's rows and switches between the list and the
                    // empty-state message. Later pages are appended and leave visibility as it is.
                    if (pageIndex == 1) {
                        billAdapter.setList(response.getOrderList());
                        if (ListUtils.isEmpty(response.getOrderList())) {
                            tvMessage.setVisibility(View.VISIBLE);
                            orderList.setVisibility(View.GONE);
                        } else {
                            tvMessage.setVisibility(View.GONE);
                            orderList.setVisibility(View.VISIBLE);
                        }
                    } else {
                        billAdapter.loadMoreCard(response.getOrderList());
                    }

                    // Example: with a page count of 3, pages 1 and 2 leave load-more on. Page 3
                    // turns it off, because 3 < 3 is false.
                    if (pageIndex < response.getPageCount()) {
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                    // Ends the load-more animation. It also runs after a first-page load.
                    refreshLayout.finishLoadmore();
                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 时间选择器
     */
    private void initTimePicker() {
        // This local curTime shadows the field. That is why the selection callback writes
        // BillActivity.this.curTime.
        Calendar selectedDate = Calendar.getInstance();
        long curTime = System.currentTimeMillis();
        selectedDate.setTimeInMillis(curTime);
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int daty = selectedDate.get(Calendar.DATE);
        selectedDate.set(year, month, daty);
        //开始时间
        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from the start of 2000 to the end of 2099. selectedDate is
        // only the picker's initial position.
        startDate.set(2000, Calendar.JANUARY, 1);
        //结束时间
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, Calendar.DECEMBER, 31);
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Stores the chosen day in the same yyyyMMdd form that both requests send.
                BillActivity.this.curTime = getTime(date);
                // 新日期从第一页重新加载
                pageIndex = 1;
                // Both reloads are issued together so the grid and the list switch to the new day
                // as a pair.
                getAccountInfo();
                getAccountList();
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

    private String getTime(Date date) {

        // yyyyMMdd zero-pads month and day, so the result is always eight digits, in the device's
        // default time zone. A formatter is created on every call rather than kept and shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(date);
    }

    /**
     * Receives the refresh layout's gestures. Only load-more does any work here.
     */
    private class RefrshListener extends RefreshListenerAdapter {
        @Override
        public void onRefresh(TwinklingRefreshLayout refreshLayout) {
            super.onRefresh(refreshLayout);
        }

        @Override
        public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
            super.onLoadMore(refreshLayout);
            // The page number is advanced before the request, so the response takes the append
            // branch of getAccountList.
            pageIndex++;
            getAccountList();
        }
    }
}
