/*
 * Signs a merchant user in. The form is prefilled from saved credentials, checked for empty
 * fields, and sent through Xutils as a POST; the response code in the reply's msg decides what
 * happens next. On code "1" the login state, ids and credentials go into shared preferences, the
 * main screen that matches the outMai flag opens, a broadcast carries the registration id, and
 * this screen closes. Code "-4" saves the store id and offers to open PayToListActivity, and every
 * other code only shows a toast. The LoadingDialog shown before the request is dismissed in both
 * onResponse and onError.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.LoginResponseMessage;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.BaseDialog;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText userNmae, passWord;

    private Button btnLogin;
    private TextView register, forgetPwd;

    /**
     * Created in findView, shown when a request starts in login, and dismissed in both network
     * callbacks.
     */
    private LoadingDialog dg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView; requesting one
        // afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(R.drawable.bg_login);
        setContentView(R.layout.activity_login);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SampleApplicationLike.getInstance().finishAllActivity();
        findView();
    }

    private void findView() {
        dg = new LoadingDialog(this);
        // These are the credentials saved after a successful login; the empty default leaves the
        // fields blank on first use.
        String name = SharePreUtil.getString(this, "userName", "");
        String pwd = SharePreUtil.getString(this, "passWord", "");

        userNmae = (EditText) findViewById(R.id.userName);
        userNmae.setText(name);
        passWord = (EditText) findViewById(R.id.passWord);
        passWord.setText(pwd);

        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        register = (TextView) findViewById(R.id.register);
        register.setOnClickListener(this);
        forgetPwd = (TextView) findViewById(R.id.forgetPwd);
        forgetPwd.setOnClickListener(this);

        // Any edit to the user name clears the password. The listener is added after
        // setText(name), so the prefilled password is not wiped when the screen opens.
        userNmae.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passWord.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                String name = userNmae.getText().toString();
                String pwd = passWord.getText().toString();
                // Both fields must be non-empty; otherwise the login_message string is shown and
                // no request is sent.
                boolean flag = cheack(name, pwd);
                if (flag) {
                    login(name, pwd);
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.login_message), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.forgetPwd:
                startActivity(new Intent(this, ForgetPwdStep1Activity.class));
                break;
        }

    }

    /**
     * 数据合法性校验
     *
     * @param name     用户名
     * @param password 用户密码
     * @return true 合法，否则 不合法
     */
    private boolean cheack(String name, String password) {
        // TextUtils.isEmpty is true only for null or zero length, so a value made of spaces passes
        // this check.
        return !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(password);
    }

    private void login(final String name, final String password) {
        // Shown before the request; both callbacks below dismiss it, whether the request succeeds
        // or fails.
        dg.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "LoginSys");
        map.put("userName", name);
        map.put("pwd", password);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                // The switch below uses msg.code as a string, so only the exact values "-1", "-2",
                // "1" and "-4" get their own branches.
                LoginResponseMessage message = gson.fromJson(result, LoginResponseMessage.class);
                switch (message.getMsg().getCode()) {
                    case "-1":
                        ToastHelper.getInstance()._toast("不是商户会员!");
                        break;
                    case "-2":
                        ToastHelper.getInstance()._toast("此账户已被冻结");
                        break;
                    case "1":
                        // Saves the login state, the ids from the reply and the typed credentials;
                        // findView reads the credentials back to prefill the form next time.
                        SharePreUtil.putBoolean(LoginActivity.this, "isLogin", true);
                        SharePreUtil.putString(LoginActivity.this, "userId", message.getMsg().getUserId());
                        SharePreUtil.putString(LoginActivity.this, "storeId", message.getMsg().getStoreId());
                        SharePreUtil.putString(LoginActivity.this, "outMai", message.getMsg().getOutMai());
                        SharePreUtil.putString(LoginActivity.this, "userName", name);
                        SharePreUtil.putString(LoginActivity.this, "passWord", password);

                        // Only an outMai of exactly "1" opens MainActivity; any other value,
                        // including null, opens MainActivityOutMai.
                        if ("1".equals(message.getMsg().getOutMai())) {
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(LoginActivity.this, MainActivityOutMai.class));
                        }

                        // Broadcasts the registration id from UserUitls under the action
                        // "send_broadcast_updata_regid" for any receiver registered for that
                        // action.
                        Intent i = new Intent();
                        i.setAction("send_broadcast_updata_regid");
                        i.putExtra("regId", UserUitls.getRegId());
                        sendBroadcast(i);

                        // Finishing after starting the next screen takes the login screen off the
                        // back stack.
                        finish();
                        break;
                    case "-4":
                        // The store id is saved here even though isLogin and the user id are not,
                        // because this login is not complete.
                        SharePreUtil.putString(LoginActivity.this, "storeId", message.getMsg().getStoreId());
                        final BaseDialog baseDialog = new BaseDialog(mContext);
                        baseDialog.setTitle("提示");
                        baseDialog.setMessage("未缴纳入驻费");
                        baseDialog.setButton("退出", "立即缴纳");
                        baseDialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {

                            @Override
                            public void onLeftClick(View v) {
                                // The left button ("退出") only closes the dialog, so the user stays
                                // on the login screen.
                                if (baseDialog != null && baseDialog.isShowing()) {
                                    baseDialog.dismiss();
                                }
                            }
                        });
                        baseDialog.setOnRightClickListener(new BaseDialog.OnRightClickListener() {

                            @Override
                            public void onRightClick(View v) {
                                if (baseDialog != null && baseDialog.isShowing()) {
                                    baseDialog.dismiss();
                                    // The right button closes the dialog and opens
                                    // PayToListActivity with the extra "flag" set to 2.
                                    startActivity(new Intent(mContext, PayToListActivity.class).putExtra("flag", 2));
                                }
                            }
                        });
                        baseDialog.show();
                        break;
                    default:
                        // Any code not matched above, including unknown ones, is reported as a
                        // wrong user name or password.
                        ToastHelper.getInstance()._toast("用户名或密码错误!");
                        break;
                }
                // Runs after every branch of the switch, including the success branch that has
                // already called finish.
                if (dg != null && dg.isShowing()) {
                    dg.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dg != null && dg.isShowing()) {
                    dg.dismiss();
                }
                // Any network or request failure only dismisses the dialog and shows a generic
                // login-failed toast; nothing is saved.
                ToastHelper.getInstance()._toast("登录失败");
            }
        });
    }
}
