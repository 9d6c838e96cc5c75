/*
 * Resets a forgotten password in two stages. The get-code button checks the form and asks SMSSDK
 * to text a code to the number, and the submit button checks again and hands the typed code to
 * SMSSDK for verification. SMSSDK reports back through the EventHandler registered in onCreate,
 * and each callback is moved onto the main thread. Only a verification event without an error
 * leads to forgetPassword, which sends the new password to the server. The handler stays
 * registered from onCreate to onDestroy, since every SMSSDK result arrives through it.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessagResponse;
import com.soldador.app.utils.CountDownButtonHelper;
import com.soldador.app.utils.PhoneNumUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPwdStep1Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Countdown tied to btnGetCode. It is started when a code is requested and stopped when SMSSDK
     * reports an error.
     */
    private CountDownButtonHelper helper;
    private EditText userName;
    private EditText userTel;
    private EditText verificationCode;
    private EditText newPassWord;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initCode registered.
     */
    private EventHandler eventHandler;
    private EditText passWord;
    private Button btnGetCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd_step1);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        ToastHelper.getInstance().init(this);
        userName = (EditText) findViewById(R.id.userName);
        userTel = (EditText) findViewById(R.id.userTel);
        verificationCode = (EditText) findViewById(R.id.verificationCode);
        newPassWord = (EditText) findViewById(R.id.newPassWord);
        passWord = (EditText) findViewById(R.id.passWord);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);
        helper = new CountDownButtonHelper(btnGetCode, "重新获取", 60, 1);
        initCode();
    }

    //短信验证
    private void initCode() {
        //注册一个事件回调，用于处理SMSSDK接口请求的结果
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, final Object data) {
                // An error arrives as a Throwable in data. Its message is tried as JSON and the
                // detail field is shown; otherwise the raw message is shown. Example: a JSON
                // message with a detail field shows only that text, a JSON message without one
                // shows nothing, and a non-JSON message is shown as it is.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    // Work that touches views, toasts or the countdown is posted to the main
                    // looper, so afterEvent may be called from any thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            helper.stop();
                            try {
                                JSONObject message = new JSONObject(msg);
                                if (message.has("detail")) {
                                    String detail = message.getString("detail");
                                    Toast.makeText(getApplicationContext(), detail, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    // 2: 获取验证码
                    if (event == 2) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_LONG).show();
                            }
                        });
                    // 3: 提交验证码
                    } else if (event == 3) {
                        // Only a code-check event without a Throwable reaches forgetPassword, so
                        // the server request waits on SMS verification.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                forgetPassword();
                            }
                        });
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 销毁事件
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler so SMSSDK no longer calls back into a destroyed activity.
        SMSSDK.unregisterEventHandler(eventHandler);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnGetCode:
                // Runs the checks in this order: password set, confirmation set, both equal, valid
                // mobile, user name. The first failure is toasted and no code is requested.
                if (TextUtils.isEmpty(newPassWord.getText().toString())) {
                    ToastHelper.getInstance()._toast("请设置密码");
                } else if (TextUtils.isEmpty(passWord.getText().toString())) {
                    ToastHelper.getInstance()._toast("请确认密码");
                } else if (!newPassWord.getText().toString().equals(passWord.getText().toString())) {
                    ToastHelper.getInstance()._toast("两次密码不一致");
                } else {
                    String mobile = userTel.getText().toString();
                    if (!PhoneNumUtil.isMobile(mobile)) {
                        ToastHelper.getInstance()._toast("请输入正确的手机号");
                    } else {
                        String name = userName.getText().toString();
                        if (TextUtils.isEmpty(name)) {
                            ToastHelper.getInstance()._toast("请输入用户名");
                        } else {
                            // The countdown starts and the button is restyled before the request.
                            // The number is sent with the country code argument "86".
                            helper.start();
                            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.app_red));
                            btnGetCode.setBackgroundResource(R.drawable.edittext_red_bg);
                            SMSSDK.getVerificationCode("86", mobile);
                        }
                    }
                }
                break;
            case R.id.btnSubmit:
                checkCode();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form, this time also requiring the typed code, then asks SMSSDK to verify it.
     * The outcome comes back through afterEvent, not as a return value.
     */
    public void checkCode() {
        if (TextUtils.isEmpty(newPassWord.getText().toString())) {
            ToastHelper.getInstance()._toast("请设置密码");
        } else if (TextUtils.isEmpty(passWord.getText().toString())) {
            ToastHelper.getInstance()._toast("请确认密码");
        } else if (!newPassWord.getText().toString().equals(passWord.getText().toString())) {
            ToastHelper.getInstance()._toast("两次密码不一致");
        } else {
            String mobile = userTel.getText().toString();
            if (!PhoneNumUtil.isMobile(mobile)) {
                ToastHelper.getInstance()._toast("请输入正确的手机号");
            } else {
                String moibleCode = verificationCode.getText().toString();
                if (TextUtils.isEmpty(moibleCode)) {
                    ToastHelper.getInstance()._toast("请输入验证码");
                } else {
                    String name = userName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastHelper.getInstance()._toast("请输入用户名");
                    } else {
                        SMSSDK.submitVerificationCode("86", mobile, moibleCode);
                    }
                }
            }
        }
    }

    /**
     * Runs after SMS verification and repeats every check, adding the 6 to 20 character rule on
     * the confirmed password. For example, "abc12" (5 characters) is rejected here even though the
     * code was already verified. Passing all checks posts the mobile, user name and new password
     * to the server.
     */
    private void forgetPassword() {
        if (TextUtils.isEmpty(newPassWord.getText().toString())) {
            ToastHelper.getInstance()._toast("请设置密码");
        } else if (TextUtils.isEmpty(passWord.getText().toString())) {
            ToastHelper.getInstance()._toast("请确认密码");
        }else if (!newPassWord.getText().toString().equals(passWord.getText().toString())) {
            ToastHelper.getInstance()._toast("两次密码不一致");
        } else if (passWord.getText().toString().length() < 6 || passWord.getText().toString().length() > 20) {
            ToastHelper.getInstance()._toast("输入6到20位作为密码");
        } else {
            String mobile = userTel.getText().toString();
            if (!PhoneNumUtil.isMobile(mobile)) {
                ToastHelper.getInstance()._toast("请输入正确的手机号");
            } else {
                String moibleCode = verificationCode.getText().toString();
                if (TextUtils.isEmpty(moibleCode)) {
                    ToastHelper.getInstance()._toast("请输入验证码");
                } else {
                    String name = userName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        ToastHelper.getInstance()._toast("请输入用户名");
                    } else {
                        // /webApi/Handler/loginApi.ashx
                        Map<String, String> map = new HashMap<>();
                        map.put("action", "ForgetPasswordNew");
                        map.put("mobile", mobile);
                        map.put("userName", name);
                        map.put("passWord", passWord.getText().toString());
                        Xutils.getInstance().post("http://www.api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                            @Override
                            public void onResponse(String result) {
                                Gson gson = new Gson();
                                MessagResponse message = gson.fromJson(result, MessagResponse.class);
                                // The server message is shown whenever a reply parses, and the
                                // screen closes only when the code is "1". TextUtils.equals also
                                // copes with a null code.
                                if (message != null) {
                                    ToastHelper.getInstance()._toast(message.getMessage());
                                }
                                if (message != null && TextUtils.equals("1", message.getCode())) {
                                    finish();
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                // Network errors show the exception message and leave the screen
                                // open.
                                if (ex != null) {
                                    ToastHelper.getInstance()._toast(ex.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        }
    }
}
