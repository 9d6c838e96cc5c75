/*
 * Shows the outcome of a payment, either straight from intent extras or by asking the server. When
 * flag is 1 the extras already hold the message, order number, amount and pay type, and they are
 * shown as they are. Otherwise ll_1 shows a 20-second countdown while a background thread waits 5
 * seconds, then queries the order payment result or, when FOR is 2, the fee payment (缴费) result. A
 * successful query swaps ll_1 for ll_2, fills the same text views and stores oid, which the
 * details button later passes on. The back key and the buy button both return to the gift purchase
 * screen with clear-top.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.PayResultResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.CountDownProgress;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_pay_result)
public class PayResultActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.pay_details)
    private TextView pay_details;
    @ViewInject(R.id.pay_buy)
    private TextView pay_buy;
    @ViewInject(R.id.countdownProgress)
    private CountDownProgress countdownProgress;
    @ViewInject(R.id.pay_message)
    private TextView pay_message;
    @ViewInject(R.id.order_number)
    private TextView order_number;
    @ViewInject(R.id.pay_money)
    private TextView pay_money;
    @ViewInject(R.id.pay_way)
    private TextView pay_way;
    @ViewInject(R.id.ll_1)
    private LinearLayout ll_1;
    @ViewInject(R.id.ll_2)
    private LinearLayout ll_2;
    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.ll_normal)
    private LinearLayout ll_normal;
    @ViewInject(R.id.over)
    private TextView over;

    private LoadingDialog dialog;

    private String osn;
    private String payTypeName;
    private double amount;
    /**
     * 1 means the result is already known from the extras; any other value is also passed as the
     * pay channel to the status queries, where 2 sends wxpay and 3 sends alipay.
     */
    private int flag = 1;
    private String message;
    private PayResultResponse payResultResponse;
    /**
     * Order id from the extra, replaced by the one returned by a successful query; sent as a
     * string to the order details screen.
     */
    private int oid;
    private int isMain;
    /**
     * 2 marks a fee payment: it picks the QueryEnter request, shows the over button instead of the
     * normal buttons, and labels the first row as the fee item.
     */
    private int FOR = 0;
    /**
     * getStringExtra replaces the initial empty string, so this is null when the extra is missing.
     */
    private String payOrderNo = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        // initView only sets click listeners, so it can run before the extras are read.
        initView();

        osn = getIntent().getStringExtra("osn");
        payTypeName = getIntent().getStringExtra("payTypeName");
        amount = getIntent().getDoubleExtra("amount", 0);
        // Defaults to 1 when absent, so a missing extra shows the result from the extras without
        // querying.
        flag = getIntent().getIntExtra("flag", 1);
        message = getIntent().getStringExtra("message");
        oid = getIntent().getIntExtra("oid", 0);
        isMain = getIntent().getIntExtra("isMain", 0);
        FOR = getIntent().getIntExtra("FOR", 0);
        payOrderNo = getIntent().getStringExtra("payOrderNo"); //缴费单号

        if (flag == 1) {
            pay_message.setText(message);
            order_number.setText(osn);
            pay_money.setText("￥" + amount);
            pay_way.setText(payTypeName);
        } else {

            ll_2.setVisibility(View.GONE);
            ll_1.setVisibility(View.VISIBLE);

            // 20 * 1000 = 20000 ms. The finish callback does nothing, so the query, not the
            // countdown, decides when the screen changes.
            countdownProgress.setCountdownTime(20 * 1000);
            countdownProgress.startCountDownTime(new CountDownProgress.OnCountdownFinishListener() {
                @Override
                public void countdownFinished() {

                }
            });

            // A single query after a 5-second delay, run on a separate thread so onCreate returns
            // without blocking. Nothing in this code repeats the query.
            new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (FOR != 2) {
                        getOrderPayStatus(flag);
                    } else {
                        getOrderPayStatusJF(flag);
                    }


                }
            }.start();

        }
    }

    private void initView() {
        pay_details.setOnClickListener(this);
        pay_buy.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        over.setOnClickListener(this);
    }


    private void getOrderPayStatus(final int payType) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "OrderPayResult");
        map.put("osn", osn);
        map.put("isMain", String.valueOf(isMain));

        // A payType other than 2 or 3 sends no payType key at all.
        if (payType == 2) {
            map.put("payType", "wxpay");
        } else if (payType == 3) {
            map.put("payType", "alipay");
        }
        Xutils.getInstance().post("http://api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                payResultResponse = new Gson().fromJson(result, PayResultResponse.class);

                // On code "1" the waiting block is swapped for the result block, and the shown
                // values come from the response, not the extras.
                if ("1".equals(payResultResponse.getCode())) {

                    ll_1.setVisibility(View.GONE);
                    ll_2.setVisibility(View.VISIBLE);

                    if (FOR != 2) {
                        over.setVisibility(View.GONE);
                        ll_normal.setVisibility(View.VISIBLE);
                    } else {
                        over.setVisibility(View.VISIBLE);
                        ll_normal.setVisibility(View.GONE);
                    }

                    pay_message.setText(payResultResponse.getMessage());
                    order_number.setText(payResultResponse.getOsn());
                    pay_money.setText("￥" + payResultResponse.getAmount());
                    pay_way.setText(payResultResponse.getPayTypeName());
                    oid = payResultResponse.getOid();

                } else {
                    // On failure the server message is toasted and the waiting block stays
                    // visible.
                    ToastHelper.getInstance()._toast(payResultResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * 缴费支付回调
     */
    private void getOrderPayStatusJF(final int payType) {  //缴费支付回调
        Map<String, String> map = new HashMap<>();
        map.put("action", "QueryEnter");
        map.put("orderNo", payOrderNo);

        if (payType == 2) {
            map.put("payType", "wxpay");
        } else if (payType == 3) {
            map.put("payType", "alipay");
        }
        Xutils.getInstance().post("http://api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                payResultResponse = new Gson().fromJson(result, PayResultResponse.class);

                if ("1".equals(payResultResponse.getCode())) {
                    // isPay 1 means paid and fills the result block. isPay 0 opens LoginActivity
                    // and closes this screen. Any other value with code "1" changes nothing.
                    if (payResultResponse.getIsPay() == 1) {
                        ll_1.setVisibility(View.GONE);
                        ll_2.setVisibility(View.VISIBLE);

                        if (FOR != 2) {
                            over.setVisibility(View.GONE);
                            ll_normal.setVisibility(View.VISIBLE);
                        } else {
                            over.setVisibility(View.VISIBLE);
                            ll_normal.setVisibility(View.GONE);
                        }

                        pay_message.setText(payResultResponse.getMessage());
                        // The first row's label and value depend on FOR: the fee item title for
                        // fee payments, the order number otherwise.
                        if (FOR == 2) {
                            tv_1.setText("缴费项目");
                            order_number.setText(payResultResponse.getPayTitle());
                        } else {
                            tv_1.setText("订单编号");
                            order_number.setText(payResultResponse.getOsn());
                        }
                        pay_money.setText("￥" + payResultResponse.getAmount());
                        pay_way.setText(payResultResponse.getPayTypeName());
                        oid = payResultResponse.getOid();
                    } else if (payResultResponse.getIsPay() == 0) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        finish();
                    }
                } else {
                    ToastHelper.getInstance()._toast(payResultResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.over:
                // Clear-top with single-top brings an existing LoginActivity in the task to the
                // front and reuses it, closing the screens above it.
                startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                break;
            case R.id.pay_details:
                startActivity(new Intent(mContext, OrderDetailsActivity.class).putExtra("oid", String.valueOf(oid)).putExtra("osn", osn).putExtra("isMain", isMain).putExtra("flag", 1));
                break;
            case R.id.pay_buy:
                // Clear-top returns to an existing gift purchase screen, closing this one and any
                // others above it.
                startActivity(new Intent(mContext, GiftPurchaseNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("flag", 1));
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not call finish; the gift purchase screen opens with clear-top, which removes
        // this screen when that screen is already below it in the task.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(mContext, GiftPurchaseNewActivity.class).putExtra("flag", 1).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        // Returning true consumes every key, including back, so the default back handling never
        // runs.
        return true;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
    
}
