/*
 * Edits the store's take-out settings: whether take-out is open, the send and packing prices, and
 * the default delivery method. On create it fetches the current settings and fills the form.
 * Checkbox and radio listeners keep the two int fields in step with the widgets. Submit sends
 * those fields and the price texts back. If loading fails, submit is disabled.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.soldador.app.R;
import com.soldador.app.bean.MallSettingResponse;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.EditInputFilter;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MallSettingActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    private CheckBox isOpen;
    private LinearLayout llMallSetting;
    private RadioButton btnZhongbao, btnZiji;
    private CheckBox cvSendAuto;
    private LinearLayout sendType;
    private LoadingDialog dialog;
    private EditText sendPrice, packPrice;

    // 0（无）1（仅自配送）2（仅众包配送）
    private int defaultShip = 0;
    /**
     * 1 when the isOpen box is checked, 0 otherwise. It is kept in step by the isOpen listener and
     * sent as-is on submit.
     */
    private int outMai = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_setting);

        initView();
        GetStoreOutMaiSet();
    }

    private void initView() {
        dialog = new LoadingDialog(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.freightSetting).setOnClickListener(this);
        findViewById(R.id.orderSetting).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);


        btnZhongbao = (RadioButton) findViewById(R.id.btnZhongbao);
        btnZiji = (RadioButton) findViewById(R.id.btnZiji);

        isOpen = (CheckBox) findViewById(R.id.isOpen);
        llMallSetting = (LinearLayout) findViewById(R.id.llMallSetting);
        isOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llMallSetting.setVisibility(View.VISIBLE);
                    outMai = 1;
                } else {
                    llMallSetting.setVisibility(View.GONE);
                    outMai = 0;
                }
            }
        });
        sendPrice = (EditText) findViewById(R.id.sendPrice);
        // Both price fields use EditInputFilter(2) as their only filter, which replaces any
        // filters set in the layout.
        sendPrice.setFilters(new InputFilter[]{new EditInputFilter(2)});
        packPrice = (EditText) findViewById(R.id.packPrice);
        packPrice.setFilters(new InputFilter[]{new EditInputFilter(2)});
        cvSendAuto = (CheckBox) findViewById(R.id.cvSendAuto);
        sendType = (LinearLayout) findViewById(R.id.sendType);
        // Any toggle of the auto-send box resets defaultShip to 0 and clears both radios,
        // including toggles made by code during loading. A method must then be picked again after
        // each toggle.
        cvSendAuto.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sendType.setVisibility(View.VISIBLE);
                } else {
                    sendType.setVisibility(View.GONE);
                }
                defaultShip = 0;
                btnZhongbao.setChecked(false);
                btnZiji.setChecked(false);
            }
        });

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // The isChecked guard means a callback for a button that is not checked leaves
                // defaultShip unchanged. This happens, for example, when the auto-send listener
                // clears both radios.
                switch (checkedId) {
                    case R.id.btnZiji:
                        if (btnZiji.isChecked()) {
                            defaultShip = 1;
                        }
                        break;
                    case R.id.btnZhongbao:
                        if (btnZhongbao.isChecked()) {
                            defaultShip = 2;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
            case R.id.btnCancel:
                finish();
                break;

            case R.id.btnSubmit://提交按钮

                submit();

                break;
            case R.id.orderSetting://点击进入订单设置界面
                startActivity(new Intent(this, OrderSettingActivity.class));
                break;
            case R.id.freightSetting://点击进入运费设置界面
                startActivity(new Intent(this, FreightSettingActivity.class));
                break;
        }
    }

    /**
     * Empty price fields are sent as "0". The only check before sending is that auto-send has a
     * chosen method. The server's message is toasted whatever the result, and the screen closes
     * only on code "1".
     */
    private void submit() {
        String sendprice, packprice;
        if (TextUtils.isEmpty(sendPrice.getText().toString())) {
            sendprice = "0";
        } else {
            sendprice = sendPrice.getText().toString();
        }
        if (TextUtils.isEmpty(packPrice.getText().toString())) {
            packprice = "0";
        } else {
            packprice = packPrice.getText().toString();
        }
        // Stops before any request is made. With auto-send on and no radio chosen, the server
        // would otherwise receive defaultShip 0.
        if (cvSendAuto.isChecked() && defaultShip == 0) {
            ToastHelper.getInstance()._toast("请选择默认配送方式");
            return;
        }
        // All values are sent as strings. outMai and defaultShip are converted from their int
        // fields, and the prices are sent exactly as typed.
        final Map<String, String> map = new HashMap<String, String>();
        map.put("action", "SetStoreOutMai");
        map.put("storeId", UserUitls.getStoreId());
        map.put("outMai", String.valueOf(outMai));
        map.put("sendPrice", sendprice);
        map.put("packPrice", packprice);
        map.put("defaultShip", String.valueOf(defaultShip));
        dialog.show();
        Xutils.getInstance().post("http://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                Gson gson = new Gson();
                MessageResponse mMessageResponse = gson.fromJson(result, MessageResponse.class);
                ToastHelper.getInstance()._toast(mMessageResponse.getMessage());
                if ("1".equals(mMessageResponse.getCode())) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });
    }

    // 获取外卖设置：是否开启、默认配送方式、起送价、包装费
    private void GetStoreOutMaiSet() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "GetStoreOutMaiSet");
        map.put("storeId", UserUitls.getStoreId());
        dialog.show();
        Xutils.getInstance().post("http://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                MallSettingResponse response;
                try {
                    // Gson throws on malformed JSON, which is turned into null. Gson also returns
                    // null for empty input, so both cases reach onLoadFailed.
                    response = gson.fromJson(result, MallSettingResponse.class);
                } catch (JsonParseException e) {
                    response = null;
                }
                if (response == null) {
                    onLoadFailed();
                    return;
                }
                dialog.dismiss();
                if ("1".equals(response.getCode())) {
                    // Checking isOpen fires its listener, which already sets outMai and shows or
                    // hides the settings block. The explicit assignment two lines down sets the
                    // same value again.
                    isOpen.setChecked(response.getOutMai() == 1 ? true : false);
                    defaultShip = response.getDefaultShip();
                    outMai = response.getOutMai();
                    sendPrice.setText(String.valueOf(response.getSendPrice()) );
                    packPrice.setText(String.valueOf(response.getPackPrice()) );
                    // Order matters here. For example, take defaultShip 1 with the box unchecked:
                    // setChecked(true) fires the auto-send listener, which resets defaultShip to 0
                    // and clears the radios. btnZiji.setChecked(true) then fires the radio
                    // listener, which restores defaultShip to 1. Checking a radio before the box
                    // would lose the value.
                    switch (response.getDefaultShip()) {
                        // For 0 the box is usually already unchecked, so no listener fires and
                        // defaultShip stays 0 as loaded.
                        case 0:
                            cvSendAuto.setChecked(false);
                            break;
                        case 1:
                            cvSendAuto.setChecked(true);
                            btnZiji.setChecked(true);
                            btnZhongbao.setChecked(false);
                            break;
                        case 2:
                            cvSendAuto.setChecked(true);
                            btnZiji.setChecked(false);
                            btnZhongbao.setChecked(true);
                            break;
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                onLoadFailed();
            }
        });
    }

    /**
     * Runs on a network error or an unparsable reply. It disables submit so the form, which was
     * never filled from the server, can't be sent.
     */
    private void onLoadFailed() {
        dialog.dismiss();
        ToastHelper.getInstance()._toast("获取外卖设置失败");
        findViewById(R.id.btnSubmit).setEnabled(false);
    }
}
