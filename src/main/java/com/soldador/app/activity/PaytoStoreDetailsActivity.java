/*
 * Shows one payment or settlement record from the wallet for the order id passed as "orderId".
 * onCreate sets the layout and binds the views in initView, then asks BillBaseDetailsModel for the
 * store payment detail. The listener either fills the fields through setView and reveals the
 * scroll view, or hides it and shows the loading view with a failure message. initView must run
 * before the request, because both callbacks use the views it looks up.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.bean.BillBaseDetailsResponse;
import com.soldador.app.model.BillBaseDetailsModel;

/**
 * 我的钱包，付款详情，结算详情
 */

public class PaytoStoreDetailsActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Passed unchanged to the model; null if the extra is missing.
     */
    private String orderId;
    private TextView userName;
    private TextView orderNo;
    private TextView payTime;
    private TextView orderMoney;
    private TextView cutMoney;
    private TextView serviceMoney;
    private TextView payMoney;
    private TextView subPrice;
    private ScrollView scrollView;
    private LinearLayout loadingView;
    private TextView tvMessage;
    private RelativeLayout cutLayout;
    private RelativeLayout serviceLayout;

    private BillBaseDetailsModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details_pay_to_store);

        orderId = getIntent().getStringExtra("orderId");

        model = new BillBaseDetailsModel();
        initView();
        // The outcome decides which of scrollView and loadingView is visible. Until a callback
        // arrives, both keep the visibility set in the layout.
        model.getStorePayDetail(orderId, new BillBaseDetailsModel.DataListener() {
            @Override
            public void onSuccess(BillBaseDetailsResponse data) {
                setView(data);
                scrollView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                scrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                tvMessage.setText("数据加载失败");
            }
        });
    }

    /**
     * Amounts get a yuan sign, and the cut and service fees get a minus sign to show them as
     * deductions.
     */
    private void setView(BillBaseDetailsResponse data) {
        userName.setText("用户名："+data.getUserName());
        orderNo.setText("订单编号："+data.getOrderNo());
        payTime.setText("结算时间："+data.getTelmentTime());
        orderMoney.setText("￥"+data.getOrderMoney());
        cutMoney.setText("-￥"+data.getCutMoney());
        serviceMoney.setText("-￥"+data.getServiceMoney());
        payMoney.setText("￥"+data.getPayMoney());
        subPrice.setText("￥"+data.getTelmentMoney());

        // Only the service row is hidden, when its fee is 0 or less: a fee of 0 hides it, while
        // 1.5 shows "-￥1.5". The cut row always stays visible.
        serviceLayout.setVisibility(data.getServiceMoney()>0?View.VISIBLE:View.GONE);
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        userName = (TextView) findViewById(R.id.userName);
        orderNo = (TextView) findViewById(R.id.orderNo);
        payTime = (TextView) findViewById(R.id.payTime);
        orderMoney = (TextView) findViewById(R.id.orderMoney);
        cutMoney = (TextView) findViewById(R.id.cutMoney);
        serviceMoney = (TextView) findViewById(R.id.serviceMoney);
        payMoney = (TextView) findViewById(R.id.payMoney);
        subPrice = (TextView) findViewById(R.id.subPrice);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        cutLayout = (RelativeLayout) findViewById(R.id.cutLayout);
        serviceLayout = (RelativeLayout) findViewById(R.id.serviceLayout);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered, so this switch handles just that id.
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;

        }
    }

}
