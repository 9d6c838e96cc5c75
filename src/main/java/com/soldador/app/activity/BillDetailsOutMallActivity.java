/*
 * Shows the details of one delivery-style order, whose id comes from the "orderId" intent extra.
 * BillBaseDetailsModel.getOutDetail fetches it; on success setView fills the recipient, goods and
 * money lines, and the scroll view replaces the loading view, while on failure the loading view
 * stays with an error message. Each optional deduction row (service fee, tip, deduct fee, shipping
 * fee and time-out money) is shown only when its amount is above zero. initView must run before
 * the request so every field the listener touches is assigned.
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
	外卖详情
 */
public class BillDetailsOutMallActivity extends BaseActivity implements View.OnClickListener {
    /**
     * tvMessage belongs to the loading view and is written only on error; timeOutMoney displays
     * the violate money from the response.
     */
    private TextView userName, orderNo, telmentTime, addName, addTel, address, packPrice, freightPrice, orderMoney, cutMoney, payMoney, serviceMoney, tipPrice, deductfee, shipFee, timeOutMoney, telmentMoney, tvMessage;
    private ScrollView scrollView;
    private LinearLayout loadingView;
    /**
     * Wrappers for the optional deduction rows, so a whole row (label and amount) can be hidden
     * together.
     */
    private RelativeLayout cutLayout, serviceLayout, tipPriceLayout, deductfeeLayout, shipFeeLayout, timeOutMoneyLayout;
    private NoScrollListView listView;
    private String orderId;
    private BillBaseAdapter adapter;
    private BillBaseDetailsModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_details_outmall);
        // Passed unchanged to getOutDetail; it is null if the launching intent carries no such
        // extra.
        orderId = getIntent().getStringExtra("orderId");
        model = new BillBaseDetailsModel();
        initView();
        // Uses getOutDetail rather than the getNoOutDetail call of the plain bill screen, and
        // receives the same BillBaseDetailsResponse type.
        model.getOutDetail(orderId, new BillBaseDetailsModel.DataListener() {
            @Override
            public void onSuccess(BillBaseDetailsResponse data) {
                setView(data);
                // Visibility is switched only after setView, so the content appears already filled
                // rather than empty.
                scrollView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // On failure the content stays hidden and the loading view shows the error text in
                // place of the order.
                scrollView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                tvMessage.setText("获取数据失败");
            }
        });
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        userName = (TextView) findViewById(R.id.userName);
        orderNo = (TextView) findViewById(R.id.orderNo);
        telmentTime = (TextView) findViewById(R.id.telmentTime);
        addName = (TextView) findViewById(R.id.addName);
        addTel = (TextView) findViewById(R.id.addTel);
        address = (TextView) findViewById(R.id.address);
        listView = (NoScrollListView) findViewById(R.id.listView);
        // Created and attached before the request starts, so setView's setGoods always has a list
        // to fill.
        adapter = new BillBaseAdapter(this);
        listView.setAdapter(adapter);
        packPrice = (TextView) findViewById(R.id.packPrice);
        freightPrice = (TextView) findViewById(R.id.freightPrice);
        orderMoney = (TextView) findViewById(R.id.orderMoney);
        cutMoney = (TextView) findViewById(R.id.cutMoney);
        payMoney = (TextView) findViewById(R.id.payMoney);
        serviceMoney = (TextView) findViewById(R.id.serviceMoney);
        tipPrice = (TextView) findViewById(R.id.tipPrice);
        deductfee = (TextView) findViewById(R.id.deductfee);
        shipFee = (TextView) findViewById(R.id.shipFee);
        timeOutMoney = (TextView) findViewById(R.id.timeOutMoney);
        telmentMoney = (TextView) findViewById(R.id.telmentMoney);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        loadingView = (LinearLayout) findViewById(R.id.loadingView);
        tvMessage = (TextView) findViewById(R.id.tvMessage);
        cutLayout = (RelativeLayout) findViewById(R.id.cutLayout);
        serviceLayout = (RelativeLayout) findViewById(R.id.serviceLayout);
        tipPriceLayout = (RelativeLayout) findViewById(R.id.tipPriceLayout);
        deductfeeLayout = (RelativeLayout) findViewById(R.id.deductfeeLayout);
        shipFeeLayout = (RelativeLayout) findViewById(R.id.shipFeeLayout);
        timeOutMoneyLayout = (RelativeLayout) findViewById(R.id.timeOutMoneyLayout);
    }

    /**
     * Writes every field unconditionally and then decides which optional rows stay visible, so a
     * hidden row still holds its text.
     */
    private void setView(final BillBaseDetailsResponse data) {
        userName.setText("用户名：" + data.getUserName());
        orderNo.setText("订单编号：" + data.getOrderNo());
        telmentTime.setText("结算时间：" + data.getTelmentTime());
        // Recipient name, phone and address get fixed Chinese labels and are shown as returned.
        addName.setText("收货人：" + data.getAddName());
        addTel.setText("电话：" + data.getAddTel());
        address.setText("地址：" + data.getAddress());
        adapter.setGoods(data.getGoodList());
        // Packing and freight prices are shown as positive charges with a plain "￥" prefix.
        packPrice.setText("￥" + data.getPackPrice());
        freightPrice.setText("￥" + data.getFreightPrice());
        orderMoney.setText("￥" + data.getOrderMoney());
        // From here on, deductions get a "-￥" prefix as display text only; the value itself is not
        // negated.
        cutMoney.setText("-￥" + data.getCutMoney());
        payMoney.setText("￥" + data.getPayMoney());
        serviceMoney.setText("-￥" + data.getServiceMoney());
        tipPrice.setText("-￥" + data.getTipPrice());
        deductfee.setText("-￥" + data.getDeductfee());
        shipFee.setText("-￥" + data.getShipFee());
        // The time-out row shows the response's violate money, not a field named after the row.
        timeOutMoney.setText("-￥" + data.getViolateMoney());
        // The settled (telment) amount is shown as a positive total.
        telmentMoney.setText("￥" + data.getTelmentMoney());

        // Each of the five rows is toggled by its own amount. For example, a tip of 0 hides the
        // tip row, while a shipping fee of 3 keeps the shipping row visible; a negative amount
        // also hides its row.
        serviceLayout.setVisibility(data.getServiceMoney() > 0 ? View.VISIBLE : View.GONE);
        tipPriceLayout.setVisibility(data.getTipPrice() > 0 ? View.VISIBLE : View.GONE);
        deductfeeLayout.setVisibility(data.getDeductfee() > 0 ? View.VISIBLE : View.GONE);
        shipFeeLayout.setVisibility(data.getShipFee() > 0 ? View.VISIBLE : View.GONE);
        timeOutMoneyLayout.setVisibility(data.getViolateMoney() > 0 ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Only the back button is registered, so this switch has a single case that closes the
        // screen.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
