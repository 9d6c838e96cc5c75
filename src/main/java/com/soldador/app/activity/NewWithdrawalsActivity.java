/*
 * Withdraws money from the user's balance: the available amount comes in through the intent, the
 * screen checks the typed amount and payment password, and submit posts the request with a loading
 * dialog shown. Depending on the isShowTitle extra, a confirmation dialog warns that bonus credit
 * will be cleared before submit runs. On success a broadcast tells the balance screen to update,
 * and a bottom popup shows the server's message; its button closes this activity.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.view.dialog.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class NewWithdrawalsActivity extends BaseActivity implements View.OnClickListener {


    private TextView withdrawalsNum;
    private EditText money;
    private EditText payPassWord;
    private String account;
    private View parentView;
    private LinearLayout ll_popup;
    /**
     * Greater than 0 means a confirmation dialog must be accepted before submitting; defaults to 0
     * when the extra is absent.
     */
    private int isShowTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.acitivity_new_withdrawals);
        // Available balance as text; it is shown as is and parsed later to cap the withdrawal
        // amount.
        account = getIntent().getStringExtra("account");
        isShowTitle = getIntent().getIntExtra("isShowTitle", 0);
        findView();
    }

    private void findView() {
        parentView = getWindow().getDecorView();
        findViewById(R.id.btnBack).setOnClickListener(this);
        withdrawalsNum = (TextView) findViewById(R.id.withdrawalsNum);
        withdrawalsNum.setText(account);
        money = (EditText) findViewById(R.id.money);
        payPassWord = (EditText) findViewById(R.id.payPassWord);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                final String wMoney = money.getText().toString();
                final String pwd = payPassWord.getText().toString();
                if (TextUtils.isEmpty(wMoney)) {
                    ToastHelper.getInstance()._toast("请输入提现金额，提现金额为100的倍数");
                    break;
                }
                // The checks run in order and each stops at the first failure, so the password is
                // checked only after the amount passes.
                double num = Double.parseDouble(wMoney);
                // Only whole hundreds pass: 300 gives a remainder of 0, while 250 gives 50 and is
                // rejected.
                if (num % 100 != 0) {
                    ToastHelper.getInstance()._toast("提现金额为100的倍数");
                    break;
                }
                // The amount may equal the balance but not exceed it.
                if (num > Double.parseDouble(account)) {
                    ToastHelper.getInstance()._toast("可提现金额不足");
                    break;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastHelper.getInstance()._toast("请输入支付密码");
                    break;
                }
                // Both paths call submit with the same values; the dialog only adds a confirmation
                // step.
                if (isShowTitle > 0) {
                    MessageDialog dialog = new MessageDialog(NewWithdrawalsActivity.this);
                    dialog.setLisenter(new MessageDialog.ButtonClickLisenter() {
                        @Override
                        public void onClick() {
                            submit(wMoney, pwd);
                        }
                    });
                    dialog.initView("账户余额提现，充值赠送金额将全部清零，是否提现？");
                    dialog.show();
                } else {
                    submit(wMoney, pwd);
                }
                break;
        }
    }

    /**
     * Shows a loading dialog that both callbacks dismiss, so it closes whether the request
     * succeeds or fails.
     */
    private void submit(String wMoney, String pwd) {

        Map<String, String> map = new HashMap<>();
        map.put("action", "WithdrawNew");
        map.put("userId", UserUitls.getUserId());
        map.put("wMoney", wMoney);
        map.put("payPwd", pwd);
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                Gson gson = new Gson();
                // Only code "1" counts as success; any other code shows the server's message as a
                // toast and leaves the screen open.
                MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                if ("1".equals(msg.getCode())) {
                    Intent intent = new Intent();
                    // Sent before the popup so a listening balance screen can reload while this
                    // one is still open.
                    intent.setAction("com.soldador.app.acitivity.BalanceActivity");
                    sendBroadcast(intent);
                    showPopWindow(msg.getMessage());
                } else {
                    ToastHelper.getInstance()._toast(msg.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
                ToastHelper.getInstance()._toast("操作失败");
            }
        });

    }


    /**
     * Shows the server's message in a bottom popup whose button closes the activity; ll_popup is
     * kept in a field so that click handler can stop the slide-in animation it started.
     */
    private void showPopWindow(String string) {
        final PopupWindow pop = new PopupWindow(this);
        final View view = LayoutInflater.from(getApplicationContext()).inflate(
                R.layout.wd_new_pop_windows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so the outside-touchable setting takes effect and a tap
        // outside closes the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        pop.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        //解决遮挡
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        TextView message = (TextView) view.findViewById(R.id.message);
        message.setText(string);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the activity along with the popup, so confirming the message returns to
                // the previous screen.
                NewWithdrawalsActivity.this.finish();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        ll_popup.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.activity_translate_in));
        // Anchored to the decor view kept in findView, so the popup sits at the bottom of the
        // whole window.
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

    }
}
