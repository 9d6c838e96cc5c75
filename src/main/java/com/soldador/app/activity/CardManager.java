/*
 * Shows the user's bound bank card, or an empty-state panel that leads to binding one, from the
 * reply to a "GetMyBank" post request. onCreate looks up the views, then fetches. The parsed reply
 * is kept in the response field, and both click paths read it. They use it to decide whether the
 * security-phone check blocks them, and to pass the phone and card fields to the change or bind
 * screen. Both child screens use one request code, and an OK result from either triggers a fresh
 * fetch so the shown card matches the server.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.CardManagerResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class CardManager extends BaseActivity implements View.OnClickListener {

    /**
     * One request code for both the bind and the change screen, so onActivityResult cannot tell
     * which one returned; it only refetches.
     */
    private final int REQUEST_ADD_CARD = 0;

    private LinearLayout llNotEmp;
    private RelativeLayout rlEmp;
    private ImageView iconBank;
    private TextView userName;
    private TextView bankNo;
    private TextView btnChange;

    /**
     * Last parsed reply from getMyBank. It stays null until the first reply arrives, so until then
     * taps on btnChange and rlEmp do nothing. It is replaced on every reply, even when its code is
     * not "1".
     */
    private CardManagerResponse response;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_manager);
        // initView must run first because the request callback writes into the views that initView
        // looks up.
        initView();
        getMyBank();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        llNotEmp = (LinearLayout) findViewById(R.id.llNotEmp);
        rlEmp = (RelativeLayout) findViewById(R.id.rlEmp);
        // rlEmp is the empty-state panel, and the whole panel acts as the bind button.
        rlEmp.setOnClickListener(this);
        iconBank = (ImageView) findViewById(R.id.icon_bank);
        userName = (TextView) findViewById(R.id.userName);
        bankNo = (TextView) findViewById(R.id.bankNo);
        btnChange = (TextView) findViewById(R.id.btnChange);
        btnChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnChange:
                // An ifVerify of "0" stops here with a toast; any other value, including null,
                // opens the change screen with the masked phone, the full phone and the card
                // number.
                if (response != null) {
                    if ("0".equals(response.getIfVerify())) {// 判断是否设置安全手机
                        ToastHelper.getInstance()._toast("请设置安全手机");
                    } else {
                        Intent i = new Intent(this, ChangeCardActivity.class);
                        i.putExtra("Safehide", response.getSafehide());
                        i.putExtra("Safemobile", response.getSafemobile());
                        i.putExtra("BankNo", response.getBankNo());
                        startActivityForResult(i, REQUEST_ADD_CARD);
                    }
                }
                break;
            case R.id.rlEmp:
                if (response != null) {
                    if ("0".equals(response.getIfVerify())) {
                        ToastHelper.getInstance()._toast("请设置安全手机");
                    } else {
                        // The bind screen gets the phone fields but no card number, since no card
                        // is bound yet.
                        Intent data = new Intent(this, BindCardActivity.class);
                        data.putExtra("Safehide", response.getSafehide());
                        data.putExtra("Safemobile", response.getSafemobile());
                        startActivityForResult(data, REQUEST_ADD_CARD);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any result other than RESULT_OK, leaves the display as it is.
        switch (requestCode) {
            case REQUEST_ADD_CARD:
                if (resultCode == RESULT_OK) {
                    getMyBank();
                }
                break;
        }
    }

    private void getMyBank() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetMyBank");
        map.put("userId", UserUitls.getUserId());
        Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                response = new Gson().fromJson(result, CardManagerResponse.class);
                if (response != null) {
                    if (TextUtils.equals("1", response.getCode())) {
                        // An ifBindCard of "1" shows the card panel and hides the empty panel, and
                        // any other value does the reverse. When the code is not "1", neither
                        // panel's visibility changes, so the layout's defaults stay.
                        if (TextUtils.equals("1",response.getIfBindCard())) {
                            llNotEmp.setVisibility(View.VISIBLE);
                            rlEmp.setVisibility(View.GONE);
                            // bankImg is used as a path appended to the site host to form the
                            // image URL.
                            Glide.with(getApplicationContext()).load("http://www.mall.example" +response.getBankImg()).into(iconBank);
                            userName.setText(response.getBankUser());
                            // The masked number is preferred; the full number is shown only when
                            // the masked one is null or empty.
                            if (TextUtils.isEmpty(response.getBankNohide())) {
                                bankNo.setText(response.getBankNo());
                            } else {
                                bankNo.setText(response.getBankNohide());
                            }
                        } else {
                            llNotEmp.setVisibility(View.GONE);
                            rlEmp.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A failed request leaves the response field and the views as they were.
            @Override
            public void onError(Throwable ex) {

            }
        });
    }
}
