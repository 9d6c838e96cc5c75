/*
 * Lets the user replace the bank card bound to their account after an SMS verification of the
 * stored mobile number. onCreate reads the masked number, the real number and the current card
 * number from the launching intent, then registers an SMSSDK event handler. "Get code" checks the
 * form, starts the button countdown and asks SMSSDK to send a code. "Submit" checks the form plus
 * the code and hands the code to SMSSDK. Only when SMSSDK reports the code as verified does
 * submit() post the change to the server, and a success reply broadcasts a refresh and finishes
 * with RESULT_OK.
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

/**
 * 手机修改银行卡
 */

public class ChangeCardActivity extends BaseActivity implements View.OnClickListener {

    private TextView btnSubmit;
    private ImageView btnClear;
    private Button btnGetCode;
    /**
     * Old card number typed by the user; every check requires it to equal BankNo exactly.
     */
    private EditText oldankNo;
    private EditText bankUser;
    private EditText bankNo;
    private EditText bankName;
    private TextView mobile;
    private EditText moibleCode;
    private EventHandler eventHandler;
    private CountDownButtonHelper helper;
    /**
     * Shown in the mobile TextView only; SMS requests and the server call use Safemobile instead.
     */
    private String Safehide;//手机号码
    private String Safemobile;//手机号码

    /**
     * Current card number from the intent, compared against the typed old number.
     */
    private String BankNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_card);
        // Extras must be read before initView, which displays Safehide.
        Safehide = getIntent().getStringExtra("Safehide");
        Safemobile = getIntent().getStringExtra("Safemobile");
        BankNo = getIntent().getStringExtra("BankNo");
        initView();
        initCode();
    }

    private void initView() {
        oldankNo = (EditText) findViewById(R.id.oldankNo);
        bankUser = (EditText) findViewById(R.id.bankUser);
        bankNo = (EditText) findViewById(R.id.bankNo);
        bankName = (EditText) findViewById(R.id.bankName);
        moibleCode = (EditText) findViewById(R.id.moibleCode);
        btnClear = (ImageView) findViewById(R.id.btnClear);
        btnClear.setOnClickListener(this);
        findViewById(R.id.btnBack).setOnClickListener(this);
        btnGetCode = (Button) findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);
        mobile=(TextView)findViewById(R.id.mobile);
        mobile.setText(Safehide);
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        // The helper drives btnGetCode; start() is called when a code is requested and stop() when
        // SMSSDK reports an error.
        helper = new CountDownButtonHelper(btnGetCode, "重新获取", 60, 1);
    }

    private void initCode() {
        // Every branch posts its work to the main looper, so toasts and submit() run on the UI
        // thread whichever thread the SDK calls from.
        eventHandler = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // A Throwable payload means either SMS request failed. Its message is parsed as
                // JSON and only a "detail" field is toasted; a message that is not JSON is toasted
                // as it is.
                if (data instanceof Throwable) {
                    Throwable throwable = (Throwable) data;
                    final String msg = throwable.getMessage();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Stopping the countdown lets the user request a new code right away
                            // after a failure.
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
                    // Successes of other SMSSDK events are ignored; only code sent and code
                    // verified are handled.
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(),
                                        "验证码已经发送", Toast.LENGTH_LONG).show();
                            }
                        });
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // The server update is triggered only from here, after SMSSDK
                                // confirms the code, never straight from the submit button.
                                submit();
                            }
                        });
                    }
                }
            }
        };
        // Registered for the life of the activity and removed in onDestroy, so callbacks stop once
        // the screen is gone.
        SMSSDK.registerEventHandler(eventHandler);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            // Applies the same checks as checkCode except the SMS code, so no code is sent for a
            // form that would be rejected later.
            case R.id.btnGetCode:
                String oldankNost = oldankNo.getText().toString();
                String bankUserst = bankUser.getText().toString();
                String bankNost = bankNo.getText().toString();
                String bankNamest = bankName.getText().toString();


                if (TextUtils.isEmpty(bankUserst)) {
                    ToastHelper.getInstance()._toast("请输入持卡人姓名");
                    break;
                }
                if (TextUtils.isEmpty(bankNost)) {
                    ToastHelper.getInstance()._toast("请输入银行卡号");
                    break;
                }
                // getText().toString() is never null, so a missing BankNo extra (null) makes this
                // check fail for any input.
                if (!TextUtils.equals(oldankNost, BankNo)) {
                    ToastHelper.getInstance()._toast("原卡号错误");
                    break;
                }
                // luhmCheck reports by returning text; only the three exact messages below block
                // the flow, and any other returned text counts as a pass.
                String result = CardIdUtil.luhmCheck(bankNost);
                if (result.equals("银行卡号长度必须在16到19之间")) {
                    ToastHelper.getInstance()._toast("银行卡号长度必须在16到19之间");
                    break;
                }
                if (result.equals("银行卡必须全部为数字")) {
                    ToastHelper.getInstance()._toast("银行卡必须全部为数字");
                    break;
                }
                if (result.equals("银行卡不符合规则")) {
                    ToastHelper.getInstance()._toast("银行卡不符合规则");
                    break;
                }
                if (TextUtils.isEmpty(bankNamest)) {
                    ToastHelper.getInstance()._toast("填写开户银行");
                    break;
                }

                // Only the mobile number from the intent is checked here, with country code "86".
                if (PhoneNumUtil.isMobile(Safemobile)) {
                    helper.start();
                    SMSSDK.getVerificationCode("86", Safemobile);
                } else {
                    ToastHelper.getInstance()._toast("请检查手机号是否正确");
                }
                break;
            case R.id.btnSubmit:
                checkCode();
                break;
            // Clears only the new card number field.
            case R.id.btnClear:
                bankNo.setText("");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(eventHandler);
    }

    /**
     * Validates the whole form again and requires a non-empty code, then only asks SMSSDK to
     * verify it; the result arrives through eventHandler.
     */
    public void checkCode() {

        String oldankNost = oldankNo.getText().toString();
        String bankUserst = bankUser.getText().toString();
        String bankNost = bankNo.getText().toString();
        String bankNamest = bankName.getText().toString();
        String code = moibleCode.getText().toString();

        if (TextUtils.isEmpty(bankUserst)) {
            ToastHelper.getInstance()._toast("请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(bankNost)) {
            ToastHelper.getInstance()._toast("请输入银行卡号");
            return;
        }
        if (!TextUtils.equals(oldankNost, BankNo)) {
            ToastHelper.getInstance()._toast("原卡号错误");
            return;
        }
        String result = CardIdUtil.luhmCheck(bankNost);
        if (result.equals("银行卡号长度必须在16到19之间")) {
            ToastHelper.getInstance()._toast("银行卡号长度必须在16到19之间");
            return;
        }
        if (result.equals("银行卡必须全部为数字")) {
            ToastHelper.getInstance()._toast("银行卡必须全部为数字");
            return;
        }
        if (result.equals("银行卡不符合规则")) {
            ToastHelper.getInstance()._toast("银行卡不符合规则");
            return;
        }
        if (TextUtils.isEmpty(bankNamest)) {
            ToastHelper.getInstance()._toast("填写开户银行");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("短信验证码");
            return;
        }
        SMSSDK.submitVerificationCode("86", Safemobile, code);
    }

    /**
     * Fields are re-read and re-checked when verification succeeds, because the user may have
     * edited them between tapping Submit and SMSSDK replying.
     */
    private void submit() {
        String oldankNost = oldankNo.getText().toString();
        String bankUserst = bankUser.getText().toString();
        String bankNost = bankNo.getText().toString();
        String bankNamest = bankName.getText().toString();
        String code = moibleCode.getText().toString();

        if (TextUtils.isEmpty(bankUserst)) {
            ToastHelper.getInstance()._toast("请输入持卡人姓名");
            return;
        }
        if (TextUtils.isEmpty(bankNost)) {
            ToastHelper.getInstance()._toast("请输入银行卡号");
            return;
        }
        if (!TextUtils.equals(oldankNost, BankNo)) {
            ToastHelper.getInstance()._toast("原卡号错误");
            return;
        }
        String result = CardIdUtil.luhmCheck(bankNost);
        if (result.equals("银行卡号长度必须在16到19之间")) {
            ToastHelper.getInstance()._toast("银行卡号长度必须在16到19之间");
            return;
        }
        if (result.equals("银行卡必须全部为数字")) {
            ToastHelper.getInstance()._toast("银行卡必须全部为数字");
            return;
        }
        if (result.equals("银行卡不符合规则")) {
            ToastHelper.getInstance()._toast("银行卡不符合规则");
            return;
        }
        if (TextUtils.isEmpty(bankNamest)) {
            ToastHelper.getInstance()._toast("填写开户银行");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            ToastHelper.getInstance()._toast("短信验证码");
            return;
        }
        // Request parameters: the user id comes from UserUitls, the mobile is the unmasked number,
        // and both old and new card numbers are sent.
        Map<String, String> map = new HashMap<>();
        map.put("action", "ChangeCardNew");
        map.put("userId", UserUitls.getUserId());
        map.put("mobile", Safemobile);
        map.put("bankUser", bankUserst);
        map.put("bankNo", bankNost);
        map.put("bankName", bankNamest);
        map.put("oldbankNo", oldankNost);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The server message is toasted whatever the outcome.
                MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                ToastHelper.getInstance()._toast(msg.getMessage());
                // Code "1" counts as success: a broadcast with the balance screen's action is
                // sent, the caller gets RESULT_OK and this screen closes.
                if (TextUtils.equals("1", msg.getCode())) {
                    Intent intent = new Intent();
                    intent.setAction("com.soldador.app.acitivity.BalanceActivity");
                    sendBroadcast(intent);
                    ChangeCardActivity.this.setResult(RESULT_OK);
                    ChangeCardActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });

    }
}
