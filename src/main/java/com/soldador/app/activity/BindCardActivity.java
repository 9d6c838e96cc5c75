/*
 * Collects a cardholder name, card number and bank name, sends an SMS verification code to the
 * mobile number passed in the launching intent, and binds the card on the server once that code is
 * verified. The flow has two phases. The get-code button validates the fields and asks SMSSDK to
 * send a code. The submit button validates again and asks SMSSDK to verify the typed code, and the
 * SDK's success callback for that verification runs submit(), which posts the card data. The
 * EventHandler registered in onCreate carries SDK results back to the UI and is unregistered in
 * onDestroy. On success the screen broadcasts an action, sets RESULT_OK and finishes.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.CardIdUtil;
import com.soldador.app.utils.CountDownButtonHelper;
import com.soldador.app.utils.PhoneNumUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardActivity extends BaseActivity implements View.OnClickListener {
    private EditText userName;
    private EditText userCardId;
    private TextView userTel;
    private ImageView btnClear;
    private EditText userCardName;
    private Button btnGetCode;
    private EditText userCode;
    private TextView btnSubmit;
    private EventHandler eventHandler;
    private CountDownButtonHelper helper;
    /**
     * Full mobile number from the "Safemobile" extra; it is never displayed, but it is the number
     * SMSSDK sends to and verifies against, and it is posted as "mobile".
     */
    private String Safemobile;
    /**
     * Display form of the number from the "Safehide" extra; it is only written into userTel.
     */
    private String Safehide;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);
        Safehide = getIntent().getStringExtra("Safehide");
        Safemobile = getIntent().getStringExtra("Safemobile");
        initView();
        initCode();
    }

    private void initView() {
        userName = (EditText) findViewById(R.id.userName);
        userCardId = (EditText) findViewById(R.id.userCardId);
        userTel = (TextView) findViewById(R.id.userTel);
        userTel.setText(Safehide);
        btnClear = (ImageView) findViewById(R.id.btnClear);
        btnClear.setOnClickListener(this);
        userCardName = (EditText) findViewById(R.id.userCardName);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);
        userCode = (EditText) findViewById(R.id.userCode);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        // Counts down 60 in steps of 1 on btnGetCode with the "重新获取" label; it is started just
        // before a code is requested and stopped by the error callback.
        helper = new CountDownButtonHelper(btnGetCode, "重新获取", 60, 1);
    }

    private void initCode() {
        // SMS SDK callbacks arrive off the main thread, so UI work is posted to the main looper
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // Failures of both sending and verifying arrive as a Throwable in data whatever
                // the event, so this test comes before the event checks.
                if (data instanceof Throwable) {
                    final Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping the countdown on failure lets the user request a code again
                            // straight away.
                            helper.stop();
                            try {
                                // A JSON message with a "detail" field shows that field, JSON
                                // without it shows nothing, and a message that is not JSON falls
                                // into the catch and is shown raw.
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
                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "验证码已经发送", Toast.LENGTH_LONG).show();

                        }
                    });


                } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            submit();
                        }
                    });

                }
            }
        };
        // Registered once per activity instance; the matching unregister is in onDestroy.
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Checks run in a fixed order (name, card number, card rule, bank name, code), and the first
     * failure toasts and returns; passing all of them only starts verification, and the data is
     * posted later by submit().
     */
    public void checkCode() {
        String bankUser = userName.getText().toString();
        String bankNo = userCardId.getText().toString();
        String bankName = userCardName.getText().toString();
        String code = userCode.getText().toString();
        if (TextUtils.isEmpty(bankUser)) {
            ToastHelper.getInstance()._toast("请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(bankNo)) {
            ToastHelper.getInstance()._toast("请输入银行卡号");
            return;
        }
        // luhmCheck returns a string, and only the three messages tested below reject the number;
        // any other return value lets it through.
        String _number = CardIdUtil.luhmCheck(bankNo);
        if (_number.equals("银行卡号长度必须在16到19之间")) {
            ToastHelper.getInstance()._toast("银行卡号长度必须在16到19之间");
            return;
        }
        if (_number.equals("银行卡必须全部为数字")) {
            ToastHelper.getInstance()._toast("银行卡必须全部为数字");
            return;
        } else if (_number.equals("银行卡不符合规则")) {
            ToastHelper.getInstance()._toast("银行卡不符合规则");
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.getInstance()._toast("填写开户银行");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("短信验证码");
            return;
        }
        // Verification is asynchronous: success comes back as EVENT_SUBMIT_VERIFICATION_CODE and
        // failure as a Throwable, both through eventHandler.
        SMSSDK.submitVerificationCode("86", Safemobile, code);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnClear:
                userCardId.setText("");
                break;
            // Requesting a code applies the same checks as checkCode except for the code field, so
            // a code is only sent once the card details look valid.
            case R.id.btnGetCode: {
                String bankUser = userName.getText().toString();
                String bankNo = userCardId.getText().toString();
                String bankName = userCardName.getText().toString();
                if (TextUtils.isEmpty(bankUser)) {
                    ToastHelper.getInstance()._toast("请输入持卡人姓名");
                    return;
                }
                if (TextUtils.isEmpty(bankNo)) {
                    ToastHelper.getInstance()._toast("请输入银行卡号");
                    return;
                }
                String _number = CardIdUtil.luhmCheck(bankNo);
                if (_number.equals("银行卡号长度必须在16到19之间")) {
                    ToastHelper.getInstance()._toast("银行卡号长度必须在16到19之间");
                    return;
                }
                if (_number.equals("银行卡必须全部为数字")) {
                    ToastHelper.getInstance()._toast("银行卡必须全部为数字");
                    return;
                } else if (_number.equals("银行卡不符合规则")) {
                    ToastHelper.getInstance()._toast("银行卡不符合规则");
                    return;
                }
                if (TextUtils.isEmpty(bankName)) {
                    ToastHelper.getInstance()._toast("填写开户银行");
                    return;
                }
                // The countdown starts before the request, and the error callback stops it if the
                // SDK reports a failure.
                boolean mobile = PhoneNumUtil.isMobile(Safemobile);
                if (mobile) {
                    helper.start();
                    SMSSDK.getVerificationCode("86", Safemobile);
                    return;
                } else {
                    ToastHelper.getInstance()._toast("请检查手机号是否正确");
                }
            }
            break;
            case R.id.btnSubmit:
                // As the last case it needs no break.
                checkCode();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the SDK would keep calling into a destroyed activity and touching its
        // views.
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * Runs from the verification callback and reads the fields again at that moment, so the checks
     * are repeated on whatever the fields now hold.
     */
    private void submit() {
        String bankUser = userName.getText().toString();
        String bankNo = userCardId.getText().toString();
        String bankName = userCardName.getText().toString();
        String code = userCode.getText().toString();
        if (TextUtils.isEmpty(bankUser)) {
            ToastHelper.getInstance()._toast("请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(bankNo)) {
            ToastHelper.getInstance()._toast("请输入银行卡号");
            return;
        }
        String _number = CardIdUtil.luhmCheck(bankNo);
        if (_number.equals("银行卡号长度必须在16到19之间")) {
            ToastHelper.getInstance()._toast("银行卡号长度必须在16到19之间");
            return;
        }
        if (_number.equals("银行卡必须全部为数字")) {
            ToastHelper.getInstance()._toast("银行卡必须全部为数字");
            return;
        } else if (_number.equals("银行卡不符合规则")) {
            ToastHelper.getInstance()._toast("银行卡不符合规则");
            return;
        }
        if (TextUtils.isEmpty(bankName)) {
            ToastHelper.getInstance()._toast("填写开户银行");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("短信验证码");
            return;
        }
        // The SMS code is not sent here; it was already verified through SMSSDK before this method
        // runs.
        Map<String, String> map = new HashMap<>();
        map.put("action", "BindCardNew");
        map.put("userId", UserUitls.getUserId());
        map.put("mobile", Safemobile);
        map.put("bankUser", bankUser);
        map.put("bankNo", bankNo);
        map.put("bankName", bankName);
        Xutils.getInstance().post("http://www.store-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The server message is toasted in every case; only code "1" counts as success and
                // closes the screen.
                MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                ToastHelper.getInstance()._toast(msg.getMessage());
                if (TextUtils.equals("1", msg.getCode())) {
                    Intent intent=new Intent();
                    // Receivers filtering on this action string are told the balance side changed;
                    // the string must stay identical to their filter.
                    intent.setAction("com.soldador.app.acitivity.BalanceActivity");
                    sendBroadcast(intent);
                    // RESULT_OK lets a caller that used startActivityForResult know the card was
                    // bound.
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });

    }
}
