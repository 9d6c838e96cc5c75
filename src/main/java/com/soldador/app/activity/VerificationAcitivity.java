/*
 * Verifies phone numbers with SMS codes through SMSSDK before saving a security mobile for the
 * user. When isSet is true there is a single step: the number receives a code, and once SMSSDK
 * confirms the code, submit() saves the number on the server. When isSet is false the number is
 * changed in two steps: first the existing number passed as securityTel is checked, then step
 * becomes 2 and the new number is checked and saved. SMSSDK results reach the EventHandler
 * registered in initCode, which is unregistered in onDestroy. On success the screen returns the
 * saved number as result extra "tel" with RESULT_OK.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.CountDownButtonHelper;
import com.soldador.app.utils.PhoneNumUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerificationAcitivity extends BaseActivity implements View.OnClickListener {


    /**
     * True when setting a number and false when changing one; it defaults to true if the extra is
     * absent.
     */
    private boolean isSet;
    /**
     * Matters only when isSet is false: 1 while checking the existing number and 2 while checking
     * the new one, and it never goes back to 1.
     */
    private int step = 1;
    /**
     * The raw existing number; the field shows only the PhoneNumUtil.replacMobile form of it, so
     * sending a code in step 1 uses this value instead.
     */
    private String securityTelStr;
    private String mobileCode;
    private EditText securityTel;
    private EditText verificationCode;
    private Button btnGetCode;
    private TextView stepMessage;
    private TextView btnSubmit;
    private EventHandler eventHandler;
    private CountDownButtonHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_verification);
        isSet = getIntent().getBooleanExtra("isSet", true);
        securityTelStr = getIntent().getStringExtra("securityTel");
        findViewById(R.id.btnBack).setOnClickListener(this);
        securityTel = (EditText) findViewById(R.id.securityTel);
        securityTel.setText(PhoneNumUtil.replacMobile(securityTelStr));
        stepMessage = (TextView) findViewById(R.id.stepMessage);
        verificationCode = (EditText) findViewById(R.id.verificationCode);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        if (isSet) {
            stepMessage.setVisibility(View.GONE);
        } else {
            stepMessage.setVisibility(View.VISIBLE);
            setView();
        }
        // The countdown starts when a code is requested. It is stopped on an SMS error or when
        // step 1 passes, so the button can be used again at once.
        helper = new CountDownButtonHelper(btnGetCode, "重新获取", 60, 1);
        // The handler must be registered before any request is made from this screen, or its
        // results would not arrive here.
        initCode();

    }

    private void initCode() {
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            helper.stop();
                            try {
                                // The error message is parsed as JSON. When it has a "detail"
                                // field, that text is shown; when the message is not JSON, the raw
                                // message is shown; JSON without "detail" shows nothing.
                                JSONObject mss = new JSONObject(msg);
                                if (mss.has("detail")) {
                                    String detail = mss.getString("detail");
                                    Toast.makeText(getApplicationContext(), detail, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                return;
                            }

                        }
                    });

                } else {
                    // Any other successful event is ignored.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            public void run() {
                                // A confirmed code calls submit() when setting a number or in step
                                // 2 of a change. In step 1 it only moves the screen on to the
                                // new-number step.
                                if (isSet) {
                                    submit();
                                } else if (step == 1) {
                                    helper.stop();
                                    step = 2;
                                    setView();
                                } else {
                                    submit();
                                }
                            }
                        });

                    }
                }
            }

        };
        SMSSDK.registerEventHandler(eventHandler); //注册短信回调

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnGetCode:
                String tel ;
                // in step 2 the code goes to the newly entered number
                if (TextUtils.isEmpty(securityTelStr) || step == 2) {
                    tel = securityTel.getText().toString();
                    if (!TextUtils.isEmpty(tel)) {
                        tel = tel.trim();
                    }
                } else {
                    // When a stored number exists and this is not step 2, the code goes to that
                    // raw number, not to the text the field displays.
                    tel = securityTelStr;
                }
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.getInstance()._toast("请输入手机号");
                } else {
                    // The countdown starts only after the number passes PhoneNumUtil.isMobile, and
                    // every request uses country code "86".
                    if(PhoneNumUtil.isMobile(tel)){
                        helper.start();
                        SMSSDK.getVerificationCode("86", tel);
                    }else {
                        ToastHelper.getInstance()._toast("请检查手机号是否正确");
                    }
                }

                break;
            case R.id.btnSubmit:
                checkCode();
                break;
        }
    }

    /**
     * Asks SMSSDK to check the entered code against the number. The outcome arrives in the handler
     * from initCode as EVENT_SUBMIT_VERIFICATION_CODE or as a Throwable.
     */
    public void checkCode() {
        // in step 1 of a change the code went to the kept number, which the field shows masked
        String tel = !isSet && step == 1 ? securityTelStr : securityTel.getText().toString();
        String code = verificationCode.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.getInstance()._toast("请输入注册时填写的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("请输入验证码");
        } else {
            SMSSDK.submitVerificationCode("86", tel, code);
        }

    }

    /**
     * Reached only after SMSSDK accepts a code, and never in step 1 of a change, so during a
     * change the field holds the newly typed number. The field's number is saved through the
     * SaveSafeMobileNew action.
     */
    private void submit() {
        String tel = securityTel.getText().toString();
        String code = verificationCode.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.getInstance()._toast("请输入注册时填写的手机号");
        } else if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("请输入验证码");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "SaveSafeMobileNew");
            map.put("userId", UserUitls.getUserId());
            map.put("mobile", tel);
            Xutils.getInstance().post("http://api.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    Gson gson = new Gson();
                    MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                    // The server's message is shown for every response. Only code "1" sends the
                    // two refresh broadcasts, returns tel as the result and closes the screen.
                    ToastHelper.getInstance()._toast(msg.getMessage());
                    if ("1".equals(msg.getCode())) {
                        Intent i = new Intent("com.soldador.app.acitivity.BalanceActivity");
                        sendBroadcast(i);
                        Intent intent = new Intent("com.soldador.app.activity.EditDataAcitivtiy");
                        sendBroadcast(intent);
                        Intent data = new Intent();
                        data.putExtra("tel", tel);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex) {

                }
            });
        }

    }

    /**
     * In step 1 TYPE_NULL keeps the field from being edited while it shows the existing number. In
     * step 2 it becomes a phone input, and both fields are cleared so the old number and code are
     * not reused.
     */
    private void setView() {
        if (step == 1) {
            securityTel.setInputType(InputType.TYPE_NULL);
            stepMessage.setText("验证原密保手机 >>");
            securityTel.setHint("请输入原密保手机");
        } else {
            securityTel.setInputType(InputType.TYPE_CLASS_PHONE);
            stepMessage.setText("验证新密保手机 >>");
            securityTel.setHint("请输入新密保手机");
            securityTel.setText("");
            verificationCode.setText("");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps SMSSDK from calling back into this destroyed activity.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
