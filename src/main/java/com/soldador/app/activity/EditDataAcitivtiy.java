/*
 * Shows and edits the signed-in user's profile: getStoreUserInfo posts the user id, and its
 * callback fills the fields, sets button labels and locks fields based on the returned record.
 * Clicks on the verify, login password and pay password buttons open other screens, and
 * onActivityResult folds their results back into the widgets and the cached response. submit
 * validates the fields and posts them back. A broadcast receiver registered in onCreate and
 * unregistered in onDestroy reloads the data whenever a broadcast with this activity's action
 * string arrives.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.GetStoreUserInfoResponse;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.PhoneNumUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */
public class EditDataAcitivtiy extends BaseActivity implements View.OnClickListener {

    private EditText userName;//用户名
    private EditText trueName;//真实姓名
    private EditText securityTel;//安全手机
    private EditText nickName;//补充昵称
    private EditText userTel;//手机号

    private TextView btnCheck;//点击是否要验证

    private TextView PayPassWord;
    private TextView btnFixPay;
    /**
     * Unmasked security phone number; the securityTel field only shows the form returned by
     * PhoneNumUtil.replacMobile, so submit and the child screens read this field instead of the
     * EditText.
     */
    private String securityTelNum;

    /**
     * Last parsed profile response; it stays null until the first load returns, and onClick uses
     * that null as a gate.
     */
    private GetStoreUserInfoResponse userInfoResponse;

    private GetUserInfoNet getUserInfoNet;

    private CheckBox checkbox;//防止他人查看电话号码

    private RelativeLayout rl_check;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_edit_data);
        // The receiver is created and registered before the first load, so a matching broadcast at
        // any point while the activity lives triggers another getStoreUserInfo; onDestroy must
        // unregister this same instance.
        getUserInfoNet = new GetUserInfoNet();
        IntentFilter intentFilter = new IntentFilter("com.soldador.app.activity.EditDataAcitivtiy");
        registerReceiver(getUserInfoNet,intentFilter);
        findView();
        getStoreUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(getUserInfoNet);
    }

    private void findView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        userName = (EditText) findViewById(R.id.userName);
        trueName = (EditText) findViewById(R.id.trueName);
        securityTel = (EditText) findViewById(R.id.securityTel);
        PayPassWord = (TextView) findViewById(R.id.PayPassWord);
        btnCheck = (TextView) findViewById(R.id.btnGetCode);
        btnCheck.setOnClickListener(this);
        TextView btnFix = (TextView) findViewById(R.id.btnFix);
        btnFix.setOnClickListener(this);
        btnFixPay = (TextView) findViewById(R.id.btnFixPay);
        btnFixPay.setOnClickListener(this);
        nickName = (EditText) findViewById(R.id.nickName);
        userTel = (EditText) findViewById(R.id.userTel);
        TextView btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        rl_check = (RelativeLayout) findViewById(R.id.rl_check);
        rl_check.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every click, including back, is ignored until a response has been parsed, because the
        // branches below read userInfoResponse. The field is set even when the server code is not
        // "1".
        if (null == userInfoResponse) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.btnBack://返回
                finish();
                break;
            case R.id.rl_check://防止他人查看电话号码
                // Tapping anywhere on the row flips the checkbox, so the row works as one larger
                // touch target.
                if (checkbox.isChecked())
                    checkbox.setChecked(false);
                else
                    checkbox.setChecked(true);
                break;
            case R.id.btnGetCode://点击验证
                intent = new Intent();
                intent.setClass(EditDataAcitivtiy.this, VerificationAcitivity.class);
                intent.putExtra("securityTel", securityTelNum);
                // The label text is the one getStoreUserInfo sets when ifVerify is "0", so isSet
                // is true for a first verification and false when replacing an already verified
                // number. The result comes back under request code 0.
                if ("验证".equals(btnCheck.getText().toString())) {
                    intent.putExtra("isSet", true);
                } else {
                    intent.putExtra("isSet", false);
                }
                startActivityForResult(intent, 0);
                break;
            case R.id.btnFix://点击修改登录密码
                // Only "0" and "1" are handled; any other ifVerify value makes the click do
                // nothing.
                switch (userInfoResponse.getUserInfo().getIfVerify()) {
                    case "0"://未验证
                        ToastHelper.getInstance()._toast("请先验证密保手机");
                        break;
                    case "1"://已验证
                        intent = new Intent();
                        intent.setClass(EditDataAcitivtiy.this, UpdataPassWordActivity.class);
                        intent.putExtra("MOBILE", securityTelNum);
                        intent.putExtra("type", "modifypwd");
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.btnFixPay://点击修改支付密码
                String payMsg = userInfoResponse.getUserInfo().getIfVerify();
                int num;
                // ifVerify is mapped to 0, 1 or -1 first; -1 matches no case below, so unknown
                // values fall through silently, just as for the login password button.
                switch (payMsg) {
                    case "0":
                        num = 0;
                        break;
                    case "1":
                        num = 1;
                        break;
                    default:
                        num = -1;
                }
                switch (num) {
                    case 0:
                        ToastHelper.getInstance()._toast("请先验证密保手机");
                        break;
                    case 1:
                        intent = new Intent();
                        intent.setClass(EditDataAcitivtiy.this, UpdataPassWordActivity.class);
                        intent.putExtra("MOBILE", securityTelNum);
                        intent.putExtra("type", "modifypaypwd");
                        // Request code 1 routes the result to the pay password branch of
                        // onActivityResult.
                        startActivityForResult(intent, 1);
                        break;
                }
                break;
            case R.id.btnSubmit:
                submit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // A non-empty tel replaces the cached number and marks the account verified
                    // locally, so later clicks on the password buttons open their screens without
                    // another load.
                    String tel = data.getStringExtra("tel");
                    if (!TextUtils.isEmpty(tel)) {
                        securityTelNum = tel;
                        securityTel.setText(PhoneNumUtil.replacMobile(tel));
                        userInfoResponse.getUserInfo().setIfVerify("1");
                    }
                    // These two steps run on any RESULT_OK, even when no tel came back, leaving
                    // the field locked and showing the replace label.
                    securityTel.setInputType(InputType.TYPE_NULL);
                    btnCheck.setText("更换");
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    String payPass = data.getStringExtra("paypassword");
                    if (!TextUtils.isEmpty(payPass)) {
                        // Only a mask is displayed; the returned password is kept in the cached
                        // response, not in the view.
                        PayPassWord.setText("******");
                        userInfoResponse.getUserInfo().setPayPass(payPass);
                    }
                    // After a successful result the button reads as modify even if no password was
                    // returned.
                    btnFixPay.setText("修改");
                }
                break;
        }
    }

    /**
     * 提交修改后的信息
     */
    private void submit() {
        String userNameStr = userName.getText().toString();
        String trueNameStr = trueName.getText().toString();
        // The security number comes from the cached field, not the masked EditText text, so the
        // real digits are validated and sent.
        String securityTelStr = securityTelNum;
        String userTelStr = userTel.getText().toString();
        String nickNameStr = nickName.getText().toString();
        if (TextUtils.isEmpty(userNameStr)) {
            ToastHelper.getInstance()._toast("请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(trueNameStr)) {
            ToastHelper.getInstance()._toast("请输入真是姓名");
            return;
        }
        // An empty contact phone falls back to the security number. For example, an empty userTel
        // with securityTelNum set sends that number as both tel and safemobile.
        if (TextUtils.isEmpty(userTelStr) && !TextUtils.isEmpty(securityTelStr)) {
            userTelStr = securityTelStr;
        }

        // Phone checks run only on non-empty values, so both numbers may be blank and the request
        // is still sent.
        if (!TextUtils.isEmpty(userTelStr) && !PhoneNumUtil.isMobile(userTelStr)) {
            ToastHelper.getInstance()._toast("请检查手机号是否正确");
            return;
        }
        if (!TextUtils.isEmpty(securityTelStr) && !PhoneNumUtil.isMobile(securityTelStr)) {
            ToastHelper.getInstance()._toast("请检查手机号是否正确");
            return;
        }
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage("");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("action", "SaveUserInfo");
        params.put("userId", UserUitls.getUserId());
        params.put("userName", userNameStr);
        params.put("safemobile", securityTelStr);
        params.put("trueName", trueNameStr);
        params.put("nickName", nickNameStr);
        params.put("tel", userTelStr);
        // isChange carries the checkbox state as "1" or "0"; the load step sets the box from
        // isShow.
        if (checkbox.isChecked())
            params.put("isChange", "1");
        else
            params.put("isChange", "0");


        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                dialog.dismiss();
                // The message is shown whatever the code is, but the screen closes only when the
                // code is "1".
                MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                ToastHelper.getInstance()._toast(msg.getMessage());
                if ("1".equals(msg.getCode())) {
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex) {
                // The dialog is dismissed on both paths so a failed request does not leave the
                // loading dialog open.
                dialog.dismiss();
                ToastHelper.getInstance()._toast("操作失败");
            }
        });
    }

    /**
     * 请求数据
     */
    private void getStoreUserInfo() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage("");
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("action", "GetStoreUserInfo");
        params.put("userId", UserUitls.getUserId());

        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", params, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                // The parsed response is stored before its code is checked, which also lifts the
                // click gate in onClick on a failed code.
                userInfoResponse = new Gson().fromJson(result, GetStoreUserInfoResponse.class);
                if ("1".equals(userInfoResponse.getCode())) {
                    userName.setText(userInfoResponse.getUserInfo().getUserName());
                    trueName.setText(userInfoResponse.getUserInfo().getTrueName());
                    nickName.setText(userInfoResponse.getUserInfo().getNickName());
                    userTel.setText(userInfoResponse.getUserInfo().getTel());
                    securityTelNum = userInfoResponse.getUserInfo().getSafemobile();
                    // The raw number is cached and only a masked version is shown, so user edits
                    // to this field never reach submit.
                    securityTel.setText(PhoneNumUtil.replacMobile(userInfoResponse.getUserInfo().getSafemobile()));
                    // A user name that already exists is locked by setting the input type to none;
                    // an empty one can still be typed in.
                    if ( !TextUtils.isEmpty(userInfoResponse.getUserInfo().getUserName())){
                        userName.setInputType(InputType.TYPE_NULL);
                    }else {
                        userName.setInputType(InputType.TYPE_CLASS_TEXT);
                    }
                    // The verified state drives both the button label and whether the security
                    // phone can be edited. The unverified label set here is the text the verify
                    // click compares against.
                    switch (userInfoResponse.getUserInfo().getIfVerify()) {
                        case "0"://未验证
                            btnCheck.setText("验证");
                            securityTel.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case "1"://已验证
                            btnCheck.setText("更换");
                            securityTel.setInputType(InputType.TYPE_NULL);
                            break;
                    }
                    // An empty pay password switches the button to set and clears the mask;
                    // otherwise it shows modify and a fixed mask.
                    if (TextUtils.isEmpty(userInfoResponse.getUserInfo().getPayPass())) {//支付密码为空变成设置
                        btnFixPay.setText("设置");
                        PayPassWord.setText("");
                    } else {
                        btnFixPay.setText("修改");
                        PayPassWord.setText("******");
                    }
                    // When isShow is not 1 the whole privacy row is hidden and the box unchecked,
                    // so submit then always sends isChange "0".
                    if (userInfoResponse.getUserInfo().getIsShow()==1){
                        checkbox.setChecked(true);
                    }else {
                        rl_check.setVisibility(View.GONE);
                        checkbox.setChecked(false);
                    }
                } else {
                    ToastHelper.getInstance()._toast(userInfoResponse.getMessage());
                }

            }

            @Override
            public void onError(Throwable ex) {
                // On failure the dialog closes but userInfoResponse stays null, so every button on
                // the screen keeps being ignored.
                dialog.dismiss();
            }
        });
    }

    /**
     * Each matching broadcast simply repeats the full load, including a new loading dialog and a
     * refill of all fields.
     */
    private class GetUserInfoNet extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getStoreUserInfo();
        }
    }
}
