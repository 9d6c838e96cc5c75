/*
 * Lets a user reset a login or payment password by proving control of a phone number with an SMS
 * code. Tapping the get-code button checks the phone number and new password, starts a 60-step
 * countdown and asks SMSSDK to send a code. Tapping submit checks the fields again and asks SMSSDK
 * to verify the code. The SDK callback is registered in onCreate and unregistered in onDestroy; it
 * either shows an error or, after a verified code, runs submit, which posts the new password to
 * the server. The "type" extra picks the server action and what happens on success.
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
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdataPassWordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra; "modifypwd" and "modifypaypwd" are the only values submit acts on, and any
     * other value sends the request with no "action" field.
     */
    private String type;
    /**
     * When non-empty, this number is put into the phone field and the field's input type is set to
     * TYPE_NULL.
     */
    private String MOBILE;

    private EventHandler eventHandler;  //短信
    private TextView btnSubmit;
    private EditText userTel, verificationCode, newPassWord, passWord;
    private Button btnGetCode;
    private CountDownButtonHelper helper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updata_pwd);
        type = getIntent().getStringExtra("type");
        MOBILE = getIntent().getStringExtra("MOBILE");

        findViewById(R.id.btnBack).setOnClickListener(this);
        userTel = (EditText) findViewById(R.id.userTel);
        if (!TextUtils.isEmpty(MOBILE)) {
            userTel.setText(MOBILE);
            // TYPE_NULL keeps the soft keyboard from opening, so the number passed in is not typed
            // over.
            userTel.setInputType(InputType.TYPE_NULL);
        } else {
            userTel.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        verificationCode = (EditText) findViewById(R.id.verificationCode);
        newPassWord = (EditText) findViewById(R.id.newPassWord);
        passWord = (EditText) findViewById(R.id.passWord);

        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);

        // Countdown on the get-code button: 60 units, stepping by 1, with the given label; the
        // error branch of the SMS handler stops it early so the user can ask again.
        helper = new CountDownButtonHelper(btnGetCode, "重新获取", 60, 1);
        initCode();
    }

    private void initCode() {
        // Every branch posts its work to the main looper, so views and toasts are touched on the
        // UI thread whatever thread the SDK calls back on.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Errors arrive as a Throwable whose message is parsed as JSON. A "detail" field
                // is shown as a toast, text that is not JSON is shown raw, and JSON without
                // "detail" shows nothing.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            helper.stop();
                            try {
                                JSONObject object = new JSONObject(msg);
                                if (object.has("detail")) {
                                    String detail = object.getString("detail");
                                    Toast.makeText(getApplicationContext(), detail, Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                } else {
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        // Only a successful verification reaches submit, so the server request is
                        // sent only after the SDK has accepted the SMS code.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                submit();
                            }
                        });
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * 验证短信验证码
     */
    public void checkCode() {
        // Checks the phone, the code and a new-password length of 6 to 20 before asking the SDK to
        // verify. The result comes back through the event handler, not a return value; the
        // confirmation field is checked later, in submit.
        String tel = userTel.getText().toString();
        String code = verificationCode.getText().toString();
        String newPwd = newPassWord.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.getInstance()._toast("请输入注册时填写的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.getInstance()._toast("请输入6到20位数的新密码");
            return;
        }
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastHelper.getInstance()._toast("请输入6到20位密码");
            return;
        }
        // "86" is the country code, the same one used when the code was requested, so the phone
        // and code pair must match that request.
        SMSSDK.submitVerificationCode("86", tel, code);
    }

    @Override
    public void onClick(View v) {
        // Handles the three views given this listener in onCreate: back, get code and submit.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnGetCode:
                String tel = userTel.getText().toString();
                String newPwd = newPassWord.getText().toString();
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.getInstance()._toast("请输入注册时填写的手机号");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    ToastHelper.getInstance()._toast("请输入6到20位数的新密码");
                    return;
                }
                if (newPwd.length() < 6 || newPwd.length() > 20) {
                    ToastHelper.getInstance()._toast("请输入6到20位密码");
                    return;
                }
                if (TextUtils.isEmpty(tel)) {
                    ToastHelper.getInstance()._toast("请输入注册时填写的手机号");
                    return;
                }
                // Only a number that PhoneNumUtil.isMobile accepts starts the countdown and the
                // SMS request; any other number just shows a toast.
                if(PhoneNumUtil.isMobile(tel)){
                    helper.start();
                    SMSSDK.getVerificationCode("86", tel);
                }else{
                    ToastHelper.getInstance()._toast("请检查手机号是否正确");
                }
                break;
            case R.id.btnSubmit:
                checkCode();
                break;
        }
    }



    /**
     * Runs on the main thread after a verified code. It reads every field again, since the user
     * may have edited them, then also requires the confirmation field to equal the new password
     * exactly.
     */
    private void submit() {
        String tel = userTel.getText().toString();
        String code = verificationCode.getText().toString();
        String newPwd = newPassWord.getText().toString();
        String pwd = passWord.getText().toString();
        if (TextUtils.isEmpty(tel)) {
            ToastHelper.getInstance()._toast("请输入注册时填写的手机号");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            ToastHelper.getInstance()._toast("请输入6位到20位的新密码");
            return;
        }
        if (newPwd.length() < 6 || newPwd.length() > 20) {
            ToastHelper.getInstance()._toast("请输入6位到20位的新密码");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastHelper.getInstance()._toast("请确认密码");
            return;
        }
        if (!TextUtils.equals(pwd, newPwd)) {
            ToastHelper.getInstance()._toast("密码不一致,请重新填写");
            return;
        }

        // Example: with type "modifypaypwd" the form holds action "ModifyPayNew" plus userId,
        // mobile and newPwd.
        Map<String, String> map = new HashMap<>();
        if ("modifypwd".equals(type)) {
            map.put("action", "ModifyPwdNew");
        } else if ("modifypaypwd".equals(type)) {
            map.put("action", "ModifyPayNew");
        }
        map.put("userId", UserUitls.getUserId());
        map.put("mobile", tel);
        map.put("newPwd", newPwd);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The response is parsed into MessageResponse. Its message is toasted whenever
                // parsing gives an object, and only code "1" counts as success.
                Gson gson = new Gson();
                MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                if (msg != null) {
                    ToastHelper.getInstance()._toast(msg.getMessage());
                }

                if (msg != null && "1".equals(msg.getCode())) {
                    if ("modifypwd".equals(type)) {
                        // After a login-password change, the value saved under "passWord" is
                        // replaced with the new password.
                        SharePreUtil.putString(UpdataPassWordActivity.this, "passWord", newPassWord.getText().toString());
                    }
                    Intent i = new Intent();
                    // Broadcasts this action string so any receiver registered for it can react to
                    // the change.
                    i.setAction("com.soldador.app.acitivity.BalanceActivity");
                    sendBroadcast(i);

                    Intent data = new Intent();
                    // Only the payment-password case returns RESULT_OK with the new password under
                    // "paypassword"; the login case finishes without setting a result.
                    if ("modifypaypwd".equals(type)) {
                        data.putExtra("paypassword", newPassWord.getText().toString());
                        setResult(RESULT_OK, data);
                    }
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The SMS handler registered in initCode is unregistered here, so SDK callbacks no longer
        // reach this finished activity.
        super.onDestroy();
        //反注册短信回调
        SMSSDK.unregisterEventHandler(eventHandler);
    }

}
