/*
 * Credits an amount to another user, found by user name, in two steps. The query step posts
 * "SearchUserName". On success it locks the name field, shows the true-name, nick-name and amount
 * rows, and swaps the query button for submit and cancel. Submit posts "AddCredits" with the
 * current user's id, the locked name and the amount, and on success resets the screen to the query
 * step; cancel does the same reset with no request. One LoadingDialog is shown before each request
 * and dismissed on every callback path, and the activity joins the application's activity list in
 * onCreate and leaves it in onDestroy.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.CashRechargeResponse;
import com.soldador.app.bean.CodeMsgResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_cash_coupon_recharge)
public class CashCouponRechargeActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.ed_1)
    private EditText ed_1;
    /**
     * ed_2 and ed_3 are display-only TextViews, filled from the query reply with the true name and
     * the nick name.
     */
    @ViewInject(R.id.ed_2)
    private TextView ed_2;
    @ViewInject(R.id.ed_3)
    private TextView ed_3;
    /**
     * Amount input. doSubmit sends its trimmed text as typed; the only check is that it is not
     * empty.
     */
    @ViewInject(R.id.ed_4)
    private EditText ed_4;
    @ViewInject(R.id.query)
    private TextView query;
    @ViewInject(R.id.ll)
    private LinearLayout ll;
    @ViewInject(R.id.cancel)
    private TextView cancel;
    @ViewInject(R.id.submit)
    private TextView submit;
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;
    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;
    @ViewInject(R.id.rl_4)
    private RelativeLayout rl_4;
    /**
     * One dialog shared by both requests; every path that shows it also dismisses it.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which sets listeners on the injected fields.
        x.view().inject(CashCouponRechargeActivity.this);
        SampleApplicationLike.getInstance().AddActivity(this);
        dialog = new LoadingDialog(this);
        initView();

    }

    private void initView() {
        btnBack.setOnClickListener(this);
        query.setOnClickListener(this);
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.submit:
                // The dialog is shown before validation, so doSubmit must dismiss it itself when
                // the amount is empty.
                dialog.show();
                doSubmit();
                break;
            case R.id.query:
                String nameString = ed_1.getText().toString().trim();
                // Only an empty name is rejected; because of the trim, "  " becomes "" and is
                // rejected too.
                if ("".equals(nameString)) {
                    ToastHelper.getInstance()._toast("请输入用户名");
                } else {
                    dialog.show();
                    dpQuery(nameString);
                }
                break;
            case R.id.cancel:
                // Returns to the query step: hides the detail rows, re-enables and clears the name
                // field, clears the other fields and swaps the buttons back. The success branch of
                // doSubmit repeats this same reset.
                rl_2.setVisibility(View.GONE);
                rl_3.setVisibility(View.GONE);
                rl_4.setVisibility(View.GONE);
                ed_1.setClickable(true);
                ed_1.setEnabled(true);
                ed_1.setText("");
                ed_2.setText("");
                ed_3.setText("");
                ed_4.setText("");
                query.setVisibility(View.VISIBLE);
                submit.setVisibility(View.GONE);
                cancel.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                break;
        }
    }

    private void doSubmit() {
        // An empty amount closes the dialog that onClick opened, shows a toast and sends nothing.
        if ("".equals(ed_4.getText().toString().trim())) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            ToastHelper.getInstance()._toast("请输入消费金额");
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "AddCredits");
            map.put("userId", UserUitls.getUserId());
            // The name is read from ed_1 at submit time. ed_1 is disabled after a successful
            // query, so it still holds the name that was looked up.
            map.put("userName", ed_1.getText().toString().trim());
            map.put("allMoney", ed_4.getText().toString().trim());
            Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    // The dialog is dismissed before parsing, so it closes whatever the reply
                    // contains.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    CodeMsgResponse response = new Gson().fromJson(result, CodeMsgResponse.class);
                    // Code "1" shows the server message and resets to the query step. Code "0"
                    // only shows the message, keeping the entered amount so the user can retry.
                    // Any other code changes nothing on screen.
                    if ("1".equals(response.getCode())) {
                        ToastHelper.getInstance()._toast(response.getMessage());
                        rl_2.setVisibility(View.GONE);
                        rl_3.setVisibility(View.GONE);
                        rl_4.setVisibility(View.GONE);
                        ed_1.setClickable(true);
                        ed_1.setEnabled(true);
                        ed_1.setText("");
                        ed_2.setText("");
                        ed_3.setText("");
                        ed_4.setText("");
                        query.setVisibility(View.VISIBLE);
                        submit.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        ll.setVisibility(View.GONE);
                    } else if ("0".equals(response.getCode())) {
                        ToastHelper.getInstance()._toast(response.getMessage());
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * onClick passes a name that is already trimmed and not empty.
     */
    private void dpQuery(String username) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "SearchUserName");
        map.put("userName", username);
        Xutils.getInstance().post("http://www.mall.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                CashRechargeResponse response = new Gson().fromJson(result, CashRechargeResponse.class);
                // Any code other than "1" shows the server message and stays on the query step
                // with the name still editable.
                if ("1".equals(response.getCode())) {
                    rl_2.setVisibility(View.VISIBLE);
                    rl_3.setVisibility(View.VISIBLE);
                    rl_4.setVisibility(View.VISIBLE);
                    // Disabling ed_1 keeps the name from changing between the lookup and the
                    // submit, which reads it again.
                    ed_1.setClickable(false);
                    ed_1.setEnabled(false);
                    ed_2.setText(response.getTrueName());
                    ed_3.setText(response.getNickName());
                    query.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
