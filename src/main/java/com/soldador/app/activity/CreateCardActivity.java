/*
 * Collects bank card details, checks them locally, sends an SMS code to the mobile number passed
 * in the Intent, and then submits a bind-card request. Safehide is only displayed. Safemobile is
 * what both requests send, so the code is requested for the same number it is verified against. A
 * successful bind (code "1") broadcasts an action, returns RESULT_OK to the caller and closes the
 * screen.
 */
package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.CardIdUtil;
import com.soldador.app.utils.CountDownButtonHelper;
import com.soldador.app.utils.ToastUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加银行卡
 */
public class CreateCardActivity extends BaseActivity implements View.OnClickListener{

    private EditText userName, userCardId,userCardName,userCode;
    private TextView userTel,btnSubmit;
    private ImageView btnClear;
    /**
     * Read from the "Safemobile" Intent extra. It is sent as mobile in both the SMS-code request
     * and the bind request.
     */
    private String Safemobile;
    /**
     * Only shown in userTel. No request in this class sends it.
     */
    private String Safehide;
    private Button btnGetCode;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);
        Safehide = getIntent().getStringExtra("Safehide");
        Safemobile = getIntent().getStringExtra("Safemobile");
        initView();
    }

    private void initView() {
        userName = findViewById(R.id.userName);
        userCardId = findViewById(R.id.userCardId);
        userTel = findViewById(R.id.userTel);
        //设置手机号码
        userTel.setText(Safehide);
        //清除文字
        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(this);

        userCardName = findViewById(R.id.userCardName);
        //获取短信验证码
        btnGetCode = findViewById(R.id.btnGetCode);
        btnGetCode.setOnClickListener(this);

        userCode = findViewById(R.id.userCode);

        //添加
        btnSubmit = findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);

        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnGetCode: //获取验证码
                // The button countdown (arguments 60 and 1) starts before the request is sent, so
                // it runs whether or not the SMS call succeeds. An empty Safemobile only shows a
                // toast.
                if (!TextUtils.isEmpty(Safemobile)){
                    CountDownButtonHelper helper = new CountDownButtonHelper(btnGetCode,"重新获取",60,1);
                    helper.start();
                    getVerificationCode(Safemobile);
                }else {
                    ToastUtils.showShort(this,"请检查手机号是否正确");
                }
                break;
            case R.id.btnSubmit: //添加银行卡
                submit();
                break;
            case R.id.btnClear: //清除卡号
                userCardId.setText("");
                break;
            default:
        }
    }

    /**
     * Requests an SMS code with sendType "bindcard", the same sendType the bind request uses. The
     * server's message is toasted whatever code comes back, and a failed call toasts a fixed
     * failure text.
     */
    private void getVerificationCode(String tel) {
        Map<String ,String> map = new HashMap<>();
        map.put("action", "SendMobileCode");
        map.put("mobile",tel);
        map.put("sendType","bindcard");
        Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                MessageResponse msg = gson.fromJson(result,MessageResponse.class);
                ToastUtils.showShort(CreateCardActivity.this,msg.getMessage());
            }

            @Override
            public void onError(Throwable ex) {
                ToastUtils.showShort(CreateCardActivity.this,"操作失败");
            }
        });
    }

    /**
     * 绑卡
     */
    private void submit() {
        String bankUser = userName.getText().toString();
        String bankNo = userCardId.getText().toString();
        String bankName = userCardName.getText().toString();
        String code = userCode.getText().toString();

        // Checks stop at the first failure, in this order: holder name, card number, card format,
        // bank name, SMS code. Each failure shows one toast and sends no request.
        if(TextUtils.isEmpty(bankUser)){
            ToastUtils.showShort(this, "请输入持卡人姓名");
        }else if (TextUtils.isEmpty(bankNo)){
            ToastUtils.showShort(this,"请输入银行卡号");
        }else {
            // luhmCheck's result is matched by exact text against three failure messages, so these
            // literals must stay identical to what CardIdUtil returns. Any other string is treated
            // as a valid card.
            String result = CardIdUtil.luhmCheck(bankNo);
            if (result.equals("银行卡号长度必须在16到19之间")) {
                ToastUtils.showShort(this, "银行卡号长度必须在16到19之间");
            }else if (result.equals("银行卡必须全部为数字")){
                ToastUtils.showShort(this, "银行卡必须全部为数字");
            }else if (result.equals("银行卡不符合规则")){
                ToastUtils.showShort(this, "银行卡不符合规则");
            }else if (TextUtils.isEmpty(bankName)){
                ToastUtils.showShort(this,"填写开户银行");
            }else if (TextUtils.isEmpty(code)){
                ToastUtils.showShort(this, "短信验证码");
            } else {
                Map<String, String> map = new HashMap<>();
                map.put("action", "BindCard");
                map.put("userId", UserUitls.getUserId());
                map.put("mobile", Safemobile);
                map.put("sendType", "bindcard");
                // The key is sent exactly as spelled here. It carries the typed code together with
                // the mobile number the code was sent to.
                map.put("moibleCode", code);
                map.put("bankUser", bankUser);
                map.put("bankNo", bankNo);
                map.put("bankName", bankName);
                Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Gson gson = new Gson();
                        MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                        // The server's message is toasted for every response, whether the bind
                        // succeeded or not.
                        ToastUtils.showShort(CreateCardActivity.this, msg.getMessage());
                        if (TextUtils.equals("1", msg.getCode())){

                            Intent intent = new Intent();
                            // Any receiver registered for this exact action string is notified.
                            // setResult has to come before finish for the caller to receive
                            // RESULT_OK.
                            intent.setAction("com.soldador.app.acitivity.BalanceActivity");
                            sendBroadcast(intent);
                            setResult(Activity.RESULT_OK);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });
            }
        }
    }
}
