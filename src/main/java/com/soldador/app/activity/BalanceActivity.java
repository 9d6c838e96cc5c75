/*
 * Shows the user's account balance, loaded from the server by getBalance when the screen is
 * created and again whenever a broadcast with this screen's action arrives. getBalance stores the
 * verification, pay-password, bound-card and title flags alongside the balance text. The withdraw
 * button reads those flags and either opens the withdrawal screen or sends the user to the step
 * that is still missing. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the balance text; the withdraw button passes that same text on as the account extra.
     */
    private TextView textView9;
    private Receiver receiver;
    /**
     * These stay null until the first response with code "1". While ifVerify is empty, the
     * withdraw button does nothing.
     */
    private String ifVerify;
    private String payPass;
    private String ifBindCard;
    private int isShowTitle;
    private TextView addCart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivy_balance);

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnWithdrawals).setOnClickListener(this);
        findViewById(R.id.btnCodeDetails).setOnClickListener(this);
        findViewById(R.id.btnCashback).setOnClickListener(this);
        findViewById(R.id.rlAllwithdraw).setOnClickListener(this);

        textView9 = (TextView) findViewById(R.id.textView9);
        addCart = findViewById(R.id.addCart);
        addCart.setOnClickListener(this);
        receiver = new Receiver();
        IntentFilter filter = new IntentFilter();
        // Any broadcast with this action string makes the screen reload the balance.
        filter.addAction("com.soldador.app.acitivity.BalanceActivity");
        registerReceiver(receiver, filter);
        //获取余额
        getBalance();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.addCart:
                startActivity(new Intent(this, CardManager.class));
                break;
            case R.id.btnCodeDetails:
                //优选码收益详情
                startActivity(new Intent(this, ShareDetailsActivity.class));
                break;
            case R.id.btnCashback:
                startActivity(new Intent(this, CashbackActivity.class));
                break;
            case R.id.rlAllwithdraw:
                //去提现记录界面
                startActivity(new Intent(this, AllconsumedActivity.class).putExtra("pageName", "提现记录"));
                break;
            case R.id.btnWithdrawals:
                // An empty balance text is sent as "0.00".
                String account = textView9.getText().toString();
                Intent intent = new Intent();
                if (!TextUtils.isEmpty(ifVerify)) {
                    // Withdrawal needs all three conditions: a verified phone ("1"), a non-empty
                    // pay password, and a bound card ("1").
                    if ("1".equals(ifVerify) && !TextUtils.isEmpty(payPass) && TextUtils.equals("1", ifBindCard)) {
                        if (TextUtils.isEmpty(account)) {
                            account = "0.00";
                        }
                        intent.setClass(this, NewWithdrawalsActivity.class);
                        intent.putExtra("account", account);
                        intent.putExtra("isShowTitle", isShowTitle);
                        startActivity(intent);
                    } else {
                        // Only the first missing step is reported: pay password, then phone, then
                        // card. For example, a verified phone with no pay password and no card
                        // prompts only for the pay password.
                        if (TextUtils.isEmpty(payPass)) {
                            //前往设置支付密码
                            ToastHelper.getInstance()._toast("请设置支付密码");
                            startActivity(new Intent(this, EditDataAcitivtiy.class));
                        } else if (!"1".equals(ifVerify)) {
                            //前往验证手机
                            ToastHelper.getInstance()._toast("请验证密保手机");
                            startActivity(new Intent(this, EditDataAcitivtiy.class));
                        } else if (!TextUtils.equals("1", ifBindCard)) {
                            ToastHelper.getInstance()._toast("请绑定银行卡");
                            startActivity(new Intent(this, CardManager.class));
                        }
                    }
                }
                break;
        }
    }

    /**
     * 获取余额
     */
    private void getBalance() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetUserAccount");
        map.put("userId", UserUitls.getUserId());
        Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // Only code "1" updates the fields. Other codes and errors keep the previous
                // values.
                MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                if ("1".equals(msg.getCode())) {
                    textView9.setText(msg.getAccount());
                    ifVerify = msg.getIfVerify();
                    payPass = msg.getPayPass();
                    ifBindCard = msg.getIfBindCard();
                    isShowTitle = msg.getIsShowTitle();
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Calls getBalance again each time the registered action is received.
     */
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            getBalance();
        }
    }
}
