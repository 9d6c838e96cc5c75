/*
 * Shows a page for choosing how to pay, either for an existing order or, when the intent's "flag"
 * extra is 2, for an enter fee, and then submits the chosen payment. onCreate reads the intent
 * extras, registers a receiver for WeChat pay results, then loads the order list or the enter list
 * from the same web endpoint into the RecyclerView. Tapping a row stores its payment code in the
 * shared code field. The submit button sends that code to a password popup for balance pay, to
 * payEnter, or to payOrder. Results come back three ways: the HTTP callback for balance pay,
 * mHandler for alipay and wxPayResultReceiver for wxpay, and each success path cancels the
 * countdown and opens PayResultActivity. In order mode a CountDownTimer counts down to the order's
 * deadline, then switches the buttons to an expired state.
 */
package com.soldador.app.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterEnterPayToList;
import com.soldador.app.adapter.AdapterPayToList;
import com.soldador.app.alipay.PayResult;
import com.soldador.app.bean.EnterPayToListResponse;
import com.soldador.app.bean.PaySubmitResponse;
import com.soldador.app.bean.PayToListResponse;
import com.soldador.app.utils.PayUtil;
import com.soldador.app.utils.ScreenUtils;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.SoundServiceUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;
import com.soldador.app.wxapi.WXPayEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//支付提交页
@ContentView(R.layout.activity_pay_to_list)
public class PayToListActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    /**
     * Shows the order number in order mode and the fee type in enter mode.
     */
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;
    @ViewInject(R.id.recycler)
    private RecyclerView recycler;
    @ViewInject(R.id.btnNoPay)
    private TextView btnNoPay;
    @ViewInject(R.id.btnSubmit)
    private Button btnSubmit;
    /**
     * Hidden by the layout until the order is expired; it then replaces btnSubmit and btnNoPay as
     * the only way back to the order list.
     */
    @ViewInject(R.id.btnSubmit2)
    private Button btnSubmit2;
    /**
     * Hidden in enter mode by showDataEnter.
     */
    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;
    /**
     * Payment code of the selected row, or "" while none is chosen. PayData switches on it, so an
     * empty value only produces a prompt. Row taps in either adapter set it.
     */
    private String code = "";
    private AdapterPayToList adapterPayToList;
    private List<PayToListResponse.PayListBean> payList;
    /**
     * Order number from the "osn" intent extra. It is sent when loading the list and, when not
     * null, forwarded to PayResultActivity after an alipay or wxpay success.
     */
    private String osn;
    /**
     * Set only in initData's successful response. showData and payOrder read it, so order payment
     * depends on that load having succeeded.
     */
    private PayToListResponse payToListResponse;
    private EnterPayToListResponse enterPayToListResponse;
    private List<EnterPayToListResponse.AreaListBean> enterPayList;
    private AdapterEnterPayToList adapterEnterPayToList;
    /**
     * Read from the "isMain" extra, default 0, and sent as a string when loading the order list.
     */
    private int isMain;
    private LoadingDialog dialog;
    /**
     * Starts true and becomes false once the order is treated as expired. Nothing sets it back, so
     * the expiry block in onFinish runs at most once.
     */
    private boolean timeOver = true;
    /**
     * Created only when the deadline is still ahead. It stays null in enter mode and for orders
     * that are already expired, which is why every use checks for null before cancelling.
     */
    private CountDownTimer countDownTimer;
    /**
     * Order number returned by the submit call, passed to PayResultActivity as "payOrderNo".
     */
    private String payOrderNo;
    /**
     * Result string from a successful alipay submit, handed to PayUtil.
     */
    private String payResult;
    /**
     * The default 0 selects order payment. The value is also forwarded to PayResultActivity as the
     * "FOR" extra.
     */
    private int flag = 0;//2缴费提交
    /**
     * Latest submit response; balance pay builds its result screen from these fields.
     */
    private PaySubmitResponse paySubmitResponse;

    /**
     * Order matters here. initView must run before the flag test because it is what reads the
     * "flag" extra. The dialog must exist before initData or initDataEnterPay, because both start
     * with dialog.show(). The receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Adds this activity to the application's list so finishAllActivity can close it;
        // onDestroy removes it again.
        SampleApplicationLike.getInstance().AddActivity(this);
        //注册微信支付结果广播
        IntentFilter filter = new IntentFilter(WXPayEntryActivity.action);
        registerReceiver(wxPayResultReceiver, filter);
        initView();
        dialog = new LoadingDialog(this);
        if (flag == 2) {
            initDataEnterPay();
        } else {
            initData();
        }
    }

    /**
     * Copies the intent extras into fields and wires the four buttons to this activity, which
     * handles them in onClick.
     */
    private void initView() {
        osn = getIntent().getStringExtra("osn");
        isMain = getIntent().getIntExtra("isMain", 0);
        flag = getIntent().getIntExtra("flag", 0);
        btnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        btnSubmit2.setOnClickListener(this);
        btnNoPay.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    /**
     * Posts GetOrderPayMentList with the saved userId, isMain and osn. A response with code "1" is
     * kept in payToListResponse and drawn by showData. Any other code shows the server message,
     * and a network error only hides the loading dialog. The timer's onFinish also calls this to
     * refresh the page after expiry.
     */
    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetOrderPayMentList");
        // userId falls back to "" when nothing is saved.
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("isMain", String.valueOf(isMain));
        map.put("osn", osn);
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                payToListResponse = new Gson().fromJson(result, PayToListResponse.class);
                if ("1".equals(payToListResponse.getCode())) {
                    showData();
                } else {
                    ToastHelper.getInstance()._toast(payToListResponse.getMessage());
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

    /**
     * Enter-mode load. It posts GetEnterPayMentList with the store id and, on code "1", draws
     * through showDataEnter instead of showData, so no countdown is started on this path.
     */
    private void initDataEnterPay() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetEnterPayMentList");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                enterPayToListResponse = new Gson().fromJson(result, EnterPayToListResponse.class);
                if ("1".equals(enterPayToListResponse.getCode())) {
                    showDataEnter();
                } else {
                    ToastHelper.getInstance()._toast(enterPayToListResponse.getMessage());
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

    /**
     * Back only finishes. In enter mode, btnNoPay stops the sound service, clears saved user info,
     * opens LoginActivity and finishes every registered activity. In order mode, btnNoPay and
     * btnSubmit2 both cancel the timer and return to OrderPayListActivity with flag 1.
     * FLAG_ACTIVITY_CLEAR_TOP brings back an existing instance and closes the activities above it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                PayData();
                break;
            case R.id.btnNoPay:
                if (flag == 2) {
                    SoundServiceUtils.stopSoundService(mContext);
                    UserUitls.clearShareInfo();
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startActivity(new Intent(mContext, LoginActivity.class));
                    SampleApplicationLike.getInstance().finishAllActivity();
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startActivity(new Intent(mContext, OrderPayListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("flag", 1));
                }
                break;
            case R.id.btnSubmit2:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                startActivity(new Intent(mContext, OrderPayListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("flag", 1));
                break;
        }
    }

    /**
     * Draws the order: starts the deadline countdown, shows the total and order number, then sets
     * each row's checked state before building the adapter. Checked takes three values: -1 for a
     * balance row that cannot be chosen, 0 for unselected and 1 for selected.
     */
    private void showData() {
        getTime(payToListResponse.getAddtime());
        tv_money.setText("￥" + String.valueOf(payToListResponse.getAllAmount()));
        tv_number.setText(payToListResponse.getOsn());
        payList = payToListResponse.getPayList();
        // Example: with allAmount 50 and workAccount 30, the scorepay row is set to -1. With
        // workAccount 50 or more it is set to 0, since an equal balance counts as enough. Every
        // other row starts at 0, so nothing is preselected and code stays "".
        for (int i = 0; i < payList.size(); i++) {
            // This local variable shadows the code field, so the loop leaves the current selection
            // unchanged.
            String code = payList.get(i).getCode();
            if ("scorepay".equals(code)) {
                if (payToListResponse.getWorkAccount() < payToListResponse.getAllAmount()) {
                    payList.get(i).setChecked(-1);
                } else {
                    payList.get(i).setChecked(0);
                }
            } else {
                payList.get(i).setChecked(0);
            }
        }
        adapterPayToList = new AdapterPayToList(mContext, payList);
        //把账户余额传入需要的adapter
        adapterPayToList.setAm(String.valueOf(payToListResponse.getWorkAccount()));
        recycler.setAdapter(adapterPayToList);
        //设置点击事件
        adapterPayToList.setOnItemClickLitener(new AdapterPayToList.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A scorepay row at -1 ignores the tap completely. If there is no saved pay
                // password, the tap only shows a toast and returns, leaving code and the checks
                // unchanged.
                if ("scorepay".equals(payList.get(position).getCode())) {
                    //余额不足时不可选
                    if (payList.get(position).getChecked() != -1) {
                        //判断是否有密码
                        if (payToListResponse.getPayPwd() == null || "".equals(payToListResponse.getPayPwd())) {
                            ToastHelper.getInstance()._toast("请前往个人中心设置支付密码后进行余额支付");
                            return;
                        }
                        code = payList.get(position).getCode();
                        for (int i = 0; i < payList.size(); i++) {
                            payList.get(i).setChecked(0);
                        }
                        if (payList.get(position).getChecked() == 0) {
                            payList.get(position).setChecked(1);
                        } else if (payList.get(position).getChecked() == 1) {
                            payList.get(position).setChecked(0);
                        }
                    }

                } else {
                    code = payList.get(position).getCode();
                    for (int i = 0; i < payList.size(); i++) {
                        payList.get(i).setChecked(0);
                    }
                    PayToListResponse.PayListBean payLis = payList.get(position);
                    if (payLis.getChecked() == 0) {
                        payLis.setChecked(1);
                    } else {
                        payLis.setChecked(0);
                    }
                }
                // Redraws every row, because the clearing loop may have changed any of them.
                adapterPayToList.notifyDataSetChanged();
            }
        });
    }

    /**
     * Enter-mode drawing: hides rl_1, relabels tv_2, shows the fee type and fee amount, and binds
     * the area list. Unlike showData, it does not set the rows' checked values first.
     */
    private void showDataEnter() {
        rl_1.setVisibility(View.GONE);
        tv_2.setText("缴费项目：");
        tv_number.setText(enterPayToListResponse.getEnterType());
        tv_money.setText("￥" + enterPayToListResponse.getEnterMoney());
        enterPayList = enterPayToListResponse.getAreaList();

        adapterEnterPayToList = new AdapterEnterPayToList(mContext, enterPayList);
        recycler.setAdapter(adapterEnterPayToList);
        //设置点击事件
        adapterEnterPayToList.setOnItemClickLitener(new AdapterEnterPayToList.OnItemClickLitener() {
            // Same single-selection rule as the order list, without any balance or password check.
            @Override
            public void onItemClick(View view, int position) {
                code = enterPayList.get(position).getCode();
                for (int i = 0; i < enterPayList.size(); i++) {
                    enterPayList.get(i).setChecked(0);
                }
                EnterPayToListResponse.AreaListBean payLis = enterPayList.get(position);
                if (payLis.getChecked() == 0) {
                    payLis.setChecked(1);
                } else {
                    payLis.setChecked(0);
                }
                adapterEnterPayToList.notifyDataSetChanged();
            }
        });
    }

    /**
     * addtime is the order deadline as a numeric string of Unix seconds; Long.valueOf throws
     * NumberFormatException on anything else. Example: a deadline 90 seconds ahead gives lastTime
     * of about 90000 ms and a timer that ticks once per second.
     */
    private void getTime(String addtime) {
        long thisTime = System.currentTimeMillis();//当前时间
        long thisTime2 = Long.valueOf(addtime) * 1000;//获取最后订单结束时间
        long lastTime = thisTime2 - thisTime;
        // A deadline at or before now shows the expired state at once and starts no timer. tv_1 is
        // hidden, btnSubmit and btnNoPay become invisible but still take up space, and only
        // btnSubmit2 is offered.
        if (lastTime <= 0) {
            timeOver = false;
            tv_time.setText("已过期");
            tv_1.setVisibility(View.GONE);
            btnSubmit2.setVisibility(View.VISIBLE);
            btnSubmit.setVisibility(View.INVISIBLE);
            btnNoPay.setVisibility(View.INVISIBLE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            countDownTimer = new CountDownTimer(lastTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //剩余时间传毫秒数，需要转换成s
                    int second = (int) (millisUntilFinished / 1000);
                    changeTime(second);
                }

                @Override
                public void onFinish() {
                    // Shows the expired layout and reloads through initData. timeOver is already
                    // false by the time that reload's data arrives, so a later onFinish skips this
                    // block.
                    if (timeOver) {
                        timeOver = false;
                        tv_time.setText("已过期");
                        tv_1.setVisibility(View.GONE);
                        btnSubmit2.setVisibility(View.VISIBLE);
                        btnSubmit.setVisibility(View.INVISIBLE);
                        btnNoPay.setVisibility(View.INVISIBLE);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        initData();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Splits a second count into hours (h), minutes (d) and seconds (s). Example: 3725 gives temp
     * 125, so h 1, d 2, s 5, shown as "1时2分5秒". 3600 gives 1, 0, 0. 125 takes the under-an-hour
     * branch and gives 0, 2, 5. The branches that compute temp - d*60 or second - d*60 only run
     * when the modulo is 0, so they also yield 0.
     */
    private void changeTime(int second) {
        int h;
        int d;
        int s;
        int temp = second % 3600;
        if (second >= 3600) {
            h = second / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    d = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    } else {
                        s = temp - d * 60;
                    }
                } else {
                    s = temp;
                    d = 0;
                }
            } else {
                d = 0;
                s = 0;
            }
        } else {
            h = 0;
            d = second / 60;
            if (second % 60 != 0) {
                s = second % 60;
            } else {
                s = second - d * 60;
            }
        }
        tv_time.setText(h + "时" + d + "分" + s + "秒");
    }

    /**
     * Routes the selected code. "" gives a prompt and scorepay opens the password popup. alipay
     * and wxpay go to payEnter in enter mode, or to payOrder with an empty password otherwise. Any
     * other code does nothing.
     */
    private void PayData() {
        switch (code) {
            case "":
                ToastHelper.getInstance()._toast("请选择支付方式");
                break;
            case "scorepay":
                setPassword(code);
                break;
            case "alipay":
                if (flag == 2) {
                    payEnter(code);
                } else {
                    payOrder(code, "");
                }
                break;
            case "wxpay":
                if (flag == 2) {
                    payEnter(code);
                } else {
                    payOrder(code, "");
                }
                break;
        }
    }

    /**
     * Posts PayEnterNow with the saved storeId and pay type. On code "1", alipay stores the order
     * number and result, points PayUtil at this activity and mHandler so its outcome returns
     * through handleMessage, and starts the payment. wxpay builds a PayReq from the response and
     * sends it through the application's WeChat API, and its outcome arrives later in
     * wxPayResultReceiver. Any other code toasts the server message.
     */
    private void payEnter(final String payType) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "PayEnterNow");
        map.put("storeId", SharePreUtil.getString(mContext, "storeId", ""));
        map.put("payType", payType);
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                paySubmitResponse = new Gson().fromJson(result, PaySubmitResponse.class);
                if ("1".equals(paySubmitResponse.getCode())) {
                    switch (payType) {
                        case "alipay":
                            payOrderNo = paySubmitResponse.getOrderNo();
                            payResult = paySubmitResponse.getResult();
                            PayUtil.getInstance()._init(PayToListActivity.this);
                            PayUtil.getInstance().setmHandler(mHandler);
                            PayUtil.getInstance().WXPay(payResult);
                            break;
                        case "wxpay":
                            payOrderNo = paySubmitResponse.getOrderNo();
                            PayReq payReq = new PayReq();
                            payReq.appId = "YOUR_WX_APP_ID";
                            payReq.partnerId = paySubmitResponse.getPartnerId();
                            payReq.prepayId = paySubmitResponse.getPrepayId();
                            payReq.timeStamp = paySubmitResponse.getTimeStamp();
                            payReq.sign = paySubmitResponse.getPaySign();
                            payReq.nonceStr = paySubmitResponse.getNonceStr();
                            // "Sign=WXPay" is the fixed package value the WeChat SDK expects for
                            // app payments.
                            payReq.packageValue = "Sign=WXPay";

                            //将该app注册到微信
                            SampleApplicationLike.api.registerApp("YOUR_WX_APP_ID");
                            //调用微信支付api接口
                            SampleApplicationLike.api.sendReq(payReq);
                    }
                } else {
                    ToastHelper.getInstance()._toast(paySubmitResponse.getMessage());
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

    /**
     * Posts OrderPayNow with the order's isMain and osn from payToListResponse, the pay type and
     * the pay password, which is empty except for scorepay. alipay and wxpay hand off to their
     * SDKs much as in payEnter. scorepay finishes inside this response, so it cancels the timer
     * and opens PayResultActivity directly with flag 1 and the response's order details.
     */
    private void payOrder(final String payType, String payPwd) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "OrderPayNow");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("isMain", String.valueOf(payToListResponse.getIsMain()));
        map.put("osn", payToListResponse.getOsn());
        map.put("payType", payType);
        map.put("payPwd", payPwd);
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                paySubmitResponse = new Gson().fromJson(result, PaySubmitResponse.class);
                if ("1".equals(paySubmitResponse.getCode())) {
                    switch (payType) {
                        case "alipay":
                            payOrderNo = paySubmitResponse.getOrderNo();
                            payResult = paySubmitResponse.getResult();
                            PayUtil.getInstance()._init(PayToListActivity.this);
                            PayUtil.getInstance().setmHandler(mHandler);
                            PayUtil.getInstance().WXPay(payResult);
                            break;
                        case "wxpay":
                            PayReq payReq = new PayReq();
                            payReq.appId = "YOUR_WX_APP_ID";
                            payReq.partnerId = paySubmitResponse.getPartnerId();
                            payReq.prepayId = paySubmitResponse.getPrepayId();
                            payReq.timeStamp = paySubmitResponse.getTimeStamp();
                            payReq.sign = paySubmitResponse.getPaySign();
                            payReq.nonceStr = paySubmitResponse.getNonceStr();
                            payReq.packageValue = "Sign=WXPay";

                            //将该app注册到微信
                            SampleApplicationLike.api.registerApp("YOUR_WX_APP_ID");
                            //调用微信支付api接口
                            SampleApplicationLike.api.sendReq(payReq);
                            break;
                        case "scorepay":
                            //停止倒计时
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            startActivity(new Intent(mContext, PayResultActivity.class)
                                    .putExtra("osn", paySubmitResponse.getOsn())
                                    .putExtra("payTypeName", paySubmitResponse.getPayTypeName())
                                    .putExtra("amount", paySubmitResponse.getAmount())
                                    .putExtra("message", paySubmitResponse.getMessage())
                                    .putExtra("oid", paySubmitResponse.getOid())
                                    .putExtra("flag", 1)
                                    .putExtra("FOR", flag)
                            );
                            break;
                    }
                } else {
                    ToastHelper.getInstance()._toast(paySubmitResponse.getMessage());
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

    /**
     * Receives the alipay outcome posted by PayUtil. A message with what 10001 carries a Map,
     * which is wrapped in PayResult. Only resultStatus "9000" opens PayResultActivity, with flag
     * 3, osn and isMain when present, and payOrderNo. Any other status toasts a failure, and other
     * message codes only hide the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10001: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //支付成功
                        Intent intent = new Intent(mContext, PayResultActivity.class);
                        if (osn != null) {
                            intent.putExtra("osn", osn);
                        }
                        if (payToListResponse != null) {
                            intent.putExtra("isMain", payToListResponse.getIsMain());
                        }
                        intent.putExtra("flag", 3);
                        intent.putExtra("FOR", flag);
                        intent.putExtra("payOrderNo", payOrderNo);
                        //停止倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        startActivity(intent);
                    } else {
                        ToastHelper.getInstance()._toast("支付失败");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                    break;
                }
                default:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
            }
        }
    };

    //输入支付密码的弹出框
    private void setPassword(final String code) {
        // Bottom popup that collects the balance pay password. The BitmapDrawable background,
        // together with outside-touchable, lets a tap outside dismiss the popup, and focusable
        // lets the EditText receive input.
        final PopupWindow pop = new PopupWindow(this);
        //外层布局
        View view = LayoutInflater.from(this).inflate(R.layout.password_pop_windows, null);
        final LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        //解决被输入法挡住
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        // Close dismisses the popup without submitting anything.
        Button btnClose = (Button) view.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.InputMethod(v);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        final EditText password = (EditText) view.findViewById(R.id.reMarkPop);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        // The trimmed input must not be empty; an empty entry keeps the popup open and shows a
        // prompt. Otherwise payOrder is called with the captured code and the password, and the
        // popup closes right away without waiting for the response.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtils.InputMethod(v);
                String PASSWORD = password.getText().toString().trim();
                if (TextUtils.isEmpty(PASSWORD)) {
                    ToastHelper.getInstance()._toast("请输入支付密码");
                    return;
                } else { //用支付密码提交订单支付
                    payOrder(code, PASSWORD);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });

        // Slides the content in, anchors the popup to the bottom of the window's decor view, then
        // calls ScreenUtils.InputShow on the password field.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
        View parentView = getWindow().getDecorView();
        pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        //弹出键盘
        ScreenUtils.InputShow(PayToListActivity.this, password);
    }

    /**
     * Handles the broadcast action defined by WXPayEntryActivity. Status 0 cancels the timer and
     * opens PayResultActivity with flag 2, plus osn, isMain and payOrderNo. -2 and -1 toast cancel
     * or failure, and every case hides the loading dialog. A missing status extra defaults to -1,
     * so it is reported as a failure.
     */
    BroadcastReceiver wxPayResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(WXPayEntryActivity.action)) {
                int status = intent.getIntExtra("status", -1);
                switch (status) {
                    case 0://成功
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Intent intent2 = new Intent(mContext, PayResultActivity.class);
                        if (osn != null) {
                            intent2.putExtra("osn", osn);
                        }
                        if (payToListResponse != null) {
                            intent2.putExtra("isMain", payToListResponse.getIsMain());
                        }
                        intent2.putExtra("flag", 2);
                        intent2.putExtra("FOR", flag);
                        intent2.putExtra("payOrderNo", payOrderNo);
                        //停止倒计时
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        startActivity(intent2);
                        break;
                    case -2://取消
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastHelper.getInstance()._toast("支付已取消");
                        break;
                    case -1://失败
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastHelper.getInstance()._toast("支付失败");
                        break;
                    default:
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Cancels the countdown so onTick and onFinish can no longer touch views or reload after the
     * activity is gone. Then removes the activity from the application's list and unregisters the
     * receiver registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        SampleApplicationLike.getInstance().removeActivity(this);
        unregisterReceiver(wxPayResultReceiver);
    }
}
