/*
 * Shows one settled order, whose id arrives as the "orderId" intent extra.
 * BillBaseDetailsModel.getNoOutDetail fetches the order, and its listener either passes the
 * response to setView or hides the scroll view and shows the loading view with an error message.
 * setView fills the labels and money lines and hands the goods list to the adapter. initView runs
 * before the request so the adapter and every view exist by the time the listener fires.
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
import com.soldador.app.adapter.BillBaseAdapter;
import com.soldador.app.bean.BillBaseDetailsResponse;
import com.soldador.app.model.BillBaseDetailsModel;
import com.soldador.app.view.NoScrollListView;

/*
  流水详情页面
 */
public class BillDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tvMessage sits inside the loading view and is written only on error; the rest show order
     * fields after a successful load.
     */
    private TextView userName, orderNo, booking, payTime, orderMoney, cutMoney, payMoney, serviceMoney, subPrice,tvMessage;
    /**
     * Read once from the launching intent and passed unchanged to the model; it is null if the
     * extra is missing.
     */
    private String orderId;
    private BillBaseAdapter adapter;
    private NoScrollListView listView;
    private ScrollView scrollView;
    private LinearLayout loadingView;
    private RelativeLayout serviceLayout;
    /**
     * Created per screen in onCreate; it performs the fetch and reports back through DataListener.
     */
    private BillBaseDetailsModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details);
        orderId = getIntent().getStringExtra("orderId");
        model = new BillBaseDetailsModel();
        initView();
        // The listener reports the outcome: success passes the parsed response to setView, and
        // failure switches to the error view.
        model.getNoOutDetail(orderId, new BillBaseDetailsModel.DataListener() {
            @Override
            public void onSuccess(BillBaseDetailsResponse data) {
                setView(data);
            }

            @Override
            public void onError() {
                // On failure the order content is hidden and the loading view shows the failure
                // text instead.
                scrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                tvMessage.setText("数据加载失败");
            }
        });
    }


    /**
     * Each line gets a fixed Chinese label or currency prefix in front of the raw value; the
     * numbers themselves are not reformatted.
     */
    private void setView(final BillBaseDetailsResponse data) {
        userName.setText("用户名：" + data.getUserName());
        orderNo.setText("订单编号：" + data.getOrderNo());
        payTime.setText("结算时间：" + data.getTelmentTime());
        // Only type 8 shows the booking row; any other type hides it, so a booking time is
        // displayed only for that one order type.
        if (data.getType() == 8) {
            booking.setVisibility(View.VISIBLE);
            booking.setText("预约时间：" + data.getBooking());
        } else {
            booking.setVisibility(View.GONE);
        }
        // The goods list goes to the adapter that initView attached to the non-scrolling list, so
        // the items render inside the scroll view.
        adapter.setGoods(data.getGoodList());


        orderMoney.setText("￥" + data.getOrderMoney());
        // Deductions are marked negative only by the "-￥" prefix; the value itself is not negated.
        cutMoney.setText("-￥" + data.getCutMoney());
        payMoney.setText("￥" + data.getPayMoney());
        serviceMoney.setText("-￥" + data.getServiceMoney());
        // subPrice displays the telment money, the final amount of the bill.
        subPrice.setText("￥" + data.getTelmentMoney());

        // The service-fee row is visible only for an amount above zero. For example, 2.5 shows the
        // row and 0 hides it, although its text was already set above.
        serviceLayout.setVisibility(data.getServiceMoney() > 0 ? View.VISIBLE : View.GONE);
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        userName = (TextView) findViewById(R.id.userName);
        orderNo = (TextView) findViewById(R.id.orderNo);
        booking = (TextView) findViewById(R.id.booking);
        payTime = (TextView) findViewById(R.id.payTime);
        // The adapter is created and attached here, before the request starts, so setView always
        // has a target for setGoods.
        adapter = new BillBaseAdapter(this);
        listView = (NoScrollListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);
        orderMoney = (TextView) findViewById(R.id.orderMoney);
        cutMoney = (TextView) findViewById(R.id.cutMoney);
        payMoney = (TextView) findViewById(R.id.payMoney);
        serviceMoney = (TextView) findViewById(R.id.serviceMoney);
        subPrice = (TextView) findViewById(R.id.subPrice);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        serviceLayout = (RelativeLayout) findViewById(R.id.serviceLayout);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }

}
