/*
 * Loads the current store's financial summary from the server once the screen is created and
 * writes four totals into text views. The date, month and time-range buttons open the matching
 * bill screens, and the back button closes this one. initView must run before financialIndex,
 * because the request callback writes into fields that only initView assigns.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.BalanceOfAccountResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/*
  财务管理页面
 */
public class BalanceOfAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled only by the financialIndex callback; until a successful reply arrives they keep
     * whatever text the layout gives them.
     */
    private TextView allPayMoney, allOrderCount, allDeductMoney, inComeMoney;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance_account);
        initView();
        // Runs after initView so the TextView fields are assigned before any reply can be written
        // into them.
        financialIndex();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnDateBill).setOnClickListener(this);
        findViewById(R.id.btnMonthBill).setOnClickListener(this);
        findViewById(R.id.btnTimeBill).setOnClickListener(this);
        allPayMoney = (TextView) findViewById(R.id.allPayMoney);
        allOrderCount = (TextView) findViewById(R.id.allOrderCount);
        allDeductMoney = (TextView) findViewById(R.id.allDeductMoney);
        inComeMoney = (TextView) findViewById(R.id.inComeMoney);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnDateBill:
                startActivity(new Intent(this, DateBillActivity.class));
                break;
            case R.id.btnMonthBill:
                startActivity(new Intent(this, MonthBillActivity.class));
                break;
            case R.id.btnTimeBill:
                startActivity(new Intent(this, TimeSelectBillActivity.class));
                break;
        }
    }

    /**
     * Builds a form map holding the action name "FinancialIndex" and the store id from UserUitls,
     * then posts it through the shared Xutils instance and handles the reply in the callback
     * below.
     */
    private void financialIndex() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "FinancialIndex");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // A null or empty reply is not parsed, so the views keep their previous text.
                if (!TextUtils.isEmpty(result)) {
                    BalanceOfAccountResponse response = new Gson().fromJson(result, BalanceOfAccountResponse.class);
                    // Only a code of "1" updates the views; any other code leaves them untouched.
                    // For example, an allPayMoney of "120.50" is shown as "￥120.50", and the
                    // deducted total gets a leading "-￥".
                    if ("1".equals(response.getCode())) {
                        allPayMoney.setText("￥" + response.getAllPayMoney());
                        // The order count is shown exactly as returned, with no currency sign.
                        allOrderCount.setText(response.getAllOrderCount());
                        allDeductMoney.setText("-￥" + response.getAllDeductMoney());
                        inComeMoney.setText("￥" + response.getInComeMoney());
                    }
                }
            }

            // Failures are dropped: no message is shown and the totals keep their current text.
            @Override
            public void onError(Throwable ex) {

            }
        });
    }

}
