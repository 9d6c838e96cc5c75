/*
 * Shows one order's details and runs the actions the server allows on it. The order id and serial
 * come from the launching intent. initData posts GetPlateOrderDetail and hands the parsed response
 * to showData, which fills the views, starts a countdown for state "30" and builds up to two
 * action buttons from a comma-separated code list. Button taps go through onClick, using the code
 * stored as each button's tag, to the confirm-dialog, pay, tracking, buy-again or after-sale
 * flows. Successful changes call initData again to redraw, and set REFRESH so the caller gets
 * result 1001 on back. The shared CountDownTimer is cancelled before every redraw, every screen
 * change and on destroy.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.OrederDetailsAdapter;
import com.soldador.app.bean.ApplyServiceResponse;
import com.soldador.app.bean.CodeMsgResponse;
import com.soldador.app.bean.OrderDetailsResponse;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.BaseDialog;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_details_new)
public class OrderDetailsActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;

    @ViewInject(R.id.btn_1)
    private TextView btn_1;
    @ViewInject(R.id.btn_2)
    private TextView btn_2;
    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;
    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;
    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rl_bottom;
    @ViewInject(R.id.rl_n)
    private RelativeLayout rl_n;

    @ViewInject(R.id.tv_1)
    private TextView tv_1;
    @ViewInject(R.id.tv_2)
    private TextView tv_2;
    @ViewInject(R.id.tv_11)
    private TextView tv_11;
    @ViewInject(R.id.tv_mark)
    private TextView tv_mark;
    @ViewInject(R.id.tv_msg)
    private TextView tv_msg;
    @ViewInject(R.id.tv_status)
    private TextView tv_status;
    @ViewInject(R.id.tv_name)
    private TextView tv_name;
    @ViewInject(R.id.tv_tel)
    private TextView tv_tel;
    @ViewInject(R.id.tv_address)
    private TextView tv_address;
    @ViewInject(R.id.tv_number)
    private TextView tv_number;
    @ViewInject(R.id.tv_add_time)
    private TextView tv_add_time;
    @ViewInject(R.id.tv_way)
    private TextView tv_way;
    @ViewInject(R.id.tv_pay_time)
    private TextView tv_pay_time;
    @ViewInject(R.id.tv_product_am)
    private TextView tv_product_am;
    @ViewInject(R.id.tv_fee_am)
    private TextView tv_fee_am;
    @ViewInject(R.id.tv_money)
    private TextView tv_money;
    @ViewInject(R.id.tv_money_should)
    private TextView tv_money_should;
    @ViewInject(R.id.tv_peisong)
    private TextView tv_peisong;
    @ViewInject(R.id.tv_time)
    private TextView tv_time;

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    /**
     * Product rows from the latest detail response, shown through OrederDetailsAdapter; replaced
     * on every showData.
     */
    private List<OrderDetailsResponse.ProductListBean> productList;

    /**
     * Order id from the intent extra "oid"; sent with every order action and passed to the
     * tracking and after-sale screens.
     */
    private String oid;
    /**
     * Order serial from the intent extra "osn"; only used to start payment, along with isMain.
     */
    private String osn;
    /**
     * Read from the intent (default 0) and passed unchanged to PayToListActivity.
     */
    private int isMain;
    private OrederDetailsAdapter adapter;
    private LoadingDialog dialog;
    /**
     * Latest parsed order details; showData reads only this field, so it must be set before
     * showData runs.
     */
    private OrderDetailsResponse response;
    /**
     * The single countdown for an order in state "30"; each redraw or screen change cancels it
     * first so two timers never write tv_time at once.
     */
    private CountDownTimer countDownTimer;
    /**
     * Lets onFinish run its expiry handling once; it starts true and nothing here sets it back, so
     * after the first expiry later timers finish silently.
     */
    private boolean timeOver = true;
    /**
     * Intent extra "flag", default 0; 0 means back closes this screen, any other value sends back
     * to GiftPurchaseNewActivity with flag 1.
     */
    private int flag = 0;
    /**
     * Set true after a successful cancel, confirm-receipt or cancel-after-sale; back with flag 0
     * then returns result 1001 instead of a plain finish.
     */
    private boolean REFRESH = false;

    @Override
    protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, because initView calls methods on the injected
        // views and they are null until then.
        x.view().inject(this);
        // Registers this screen with the application's activity list; onDestroy removes it again.
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        // The loading dialog has to exist before initData, which shows it right away.
        dialog = new LoadingDialog(mContext);
        initData();
    }

    /**
     * Reads the launch extras and sets up the list, the click listeners and fixed text. Missing
     * "oid" or "osn" extras leave those fields null.
     */
    private void initView() {
        oid = getIntent().getStringExtra("oid");
        osn = getIntent().getStringExtra("osn");
        isMain = getIntent().getIntExtra("isMain", 0);
        flag = getIntent().getIntExtra("flag", 0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        // Orientation is set after the manager is attached; vertical is also the
        // LinearLayoutManager default, so the list lays out top to bottom either way.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        btnBack.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);

        tv_money.getPaint().setFakeBoldText(true);
        tv_money_should.getPaint().setFakeBoldText(true);
        // Fixed label shown before the countdown in tv_time; the leading full-width space is part
        // of the text.
        tv_1.setText("　剩余：");
    }

    /**
     * Loads the order again and redraws everything. It is the refresh path for first load, timer
     * expiry, successful actions and the after-sale result.
     */
    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateOrderDetail");
        map.put("oid", oid);
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The loading dialog is dismissed before parsing on both success and error, so it
                // never stays up after a reply.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The parsed reply replaces the field. On code "1" any running timer is cancelled
                // before showData so the redraw can start a fresh one; any other code only shows
                // the server message as a toast.
                response = new Gson().fromJson(result, OrderDetailsResponse.class);
                if ("1".equals(response.getCode())) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    showData();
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

    /**
     * Fills all views from the response field. Only state "30" gets a countdown in rl_1; any other
     * state hides that row.
     */
    private void showData() {
        tv_status.setText(response.getStateName());
        if ("30".equals(response.getOrderState())) {
            getTime(response.getAddTime());
        } else {
            rl_1.setVisibility(View.GONE);
        }
        // rl_2 shows only when the button name is non-null and non-empty, but tv_11 gets the same
        // text either way.
        if (response.getBtnName() != null && !"".equals(response.getBtnName())) {
            rl_2.setVisibility(View.VISIBLE);
            tv_2.setText(response.getBtnName());
        } else {
            rl_2.setVisibility(View.GONE);
        }
        tv_11.setText(response.getBtnName());


        tv_peisong.setText(response.getFreetypeName());
        tv_name.setText(response.getConsignee());
        tv_tel.setText(response.getMobile());
        tv_address.setText(response.getAddress());
        tv_number.setText(response.getOsn());
        tv_add_time.setText(response.getAddOrderTime());
        tv_way.setText(response.getPayMode());
        tv_pay_time.setText(response.getPayTime());
        // Amounts are shown as returned, with the yuan sign in front; tv_money_should and tv_money
        // both show the total amount.
        tv_product_am.setText("￥" + response.getProductAmount());
        tv_fee_am.setText("￥" + response.getShipAmount());
        tv_money_should.setText("￥" + response.getAllAmount());
        tv_msg.setText(response.getAname());
        tv_money.setText("￥" + response.getAllAmount());

        // The buyer remark row rl_n is shown only for a non-null, non-empty remark.
        if (response.getBuyerremark() != null && !"".equals(response.getBuyerremark())) {
            rl_n.setVisibility(View.VISIBLE);
            tv_mark.setText(response.getBuyerremark());
        } else {
            rl_n.setVisibility(View.GONE);
        }

        // btnHtml is a comma-separated list of action codes "1" to "7" that decides the bottom
        // bar. An empty string hides the whole bar. Codes 2, 3, 6 and 7 go on btn_2 in the red
        // style; any other code goes on btn_1 in the plain style.
        String btnHtml = response.getBtnHtml();
        if ("".equals(btnHtml)) {
            rl_bottom.setVisibility(View.GONE);
        } else {
            String[] split = btnHtml.split(",");
            // With one code, btn_1 is hidden and btn_2 carries it. The style depends on the code,
            // and the tag is the code that onClick dispatches on. Example: "4" gives a plain btn_2
            // tagged "4", which opens tracking.
            if (split.length == 1) {
                btn_1.setVisibility(View.GONE);
                btn_2.setVisibility(View.VISIBLE);
                setText(btn_2, split[0]);
                if ("2".equals(split[0]) || "3".equals(split[0]) || "6".equals(split[0]) || "7".equals(split[0])) {
                    btn_2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    btn_2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_red));
                    btn_2.setTag(split[0]);
                } else {
                    btn_2.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                    btn_2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg));
                    btn_2.setTag(split[0]);
                }
            } else {
                // With several codes, each one overwrites the button it maps to, so the last code
                // wins for each button. Example: "1,2" gives btn_1 plain with tag "1" and btn_2
                // red with tag "2". An empty piece such as the one in "4," hides both buttons and
                // the whole bar, even after earlier codes were set.
                btn_1.setVisibility(View.VISIBLE);
                btn_2.setVisibility(View.VISIBLE);
                for (int i = 0; i < split.length; i++) {
                    if ("2".equals(split[i]) || "3".equals(split[i])|| "6".equals(split[i])|| "7".equals(split[i])) {
                        setText(btn_2, split[i]);
                        btn_2.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                        btn_2.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_red));
                        btn_2.setTag(split[i]);
                    } else {
                        if ("".equals(split[i])) {
                            btn_1.setVisibility(View.GONE);
                            btn_2.setVisibility(View.GONE);
                            rl_bottom.setVisibility(View.GONE);
                        } else {
                            setText(btn_1, split[i]);
                            btn_1.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                            btn_1.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg));
                            btn_1.setTag(split[i]);
                        }
                    }
                }
            }

        }

        // A new adapter is built on every redraw from the freshly loaded product list.
        productList = response.getProductList();
        adapter = new OrederDetailsAdapter(mContext, productList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sets a button's label from an action code. Codes "1" to "7" line up with the onClick
     * dispatch: cancelOrder, payOrder, confirmGoods, flowOrder, buyAgain, applyService and
     * cancelService. An empty or unknown code leaves the current label unchanged.
     */
    private void setText(TextView button, String str) {
        switch (str) {
            case "1":
                button.setText("取消订单");
                break;
            case "2":
                button.setText("去支付");
                break;
            case "3":
                button.setText("确认收货");
                break;
            case "4":
                button.setText("订单跟踪");
                break;
            case "5":
                button.setText("再次购买");
                break;
            case "6":
                button.setText("申请售后");
                break;
            case "7":
                button.setText("取消售后");
                break;
            case "":
                break;
        }
    }

    /**
     * The time argument is read as epoch seconds and multiplied by 1000 to compare with
     * currentTimeMillis. Example: a value 90 seconds in the future gives t of about 90000 ms, and
     * changeTime then runs roughly every second from 89 down. A non-numeric string makes
     * Long.valueOf throw.
     */
    public void getTime(String time) {
        long t = (Long.valueOf(time)) * 1000 - System.currentTimeMillis();
        // The deadline has already passed: show the fixed expiry text, hide the "remaining" label
        // and the action bar, and mark timeOver so no later onFinish repeats this.
        if (t <= 0) {
            timeOver = false;
            tv_time.setText("已过期");
            tv_1.setVisibility(View.GONE);
            rl_bottom.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        } else {
            countDownTimer = new CountDownTimer(t, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Passes whole seconds left to changeTime; integer division drops the
                    // sub-second part.
                    changeTime((int) (millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    // On expiry, the same hiding as the past-deadline branch runs once, then
                    // initData reloads. The reload lets the server state and buttons take over
                    // from the locally hidden bar.
                    if (timeOver) {
                        timeOver = false;
                        tv_time.setText("已过期");
                        tv_1.setVisibility(View.GONE);
                        rl_bottom.setVisibility(View.GONE);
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
     * Splits a count of seconds into hours, minutes and seconds for tv_time. Example: 3725 gives
     * temp 125, h 1, d 2, s 5, shown as 1时2分5秒. 59 takes the branch under one hour and gives
     * 0时0分59秒. 3600 gives 1时0分0秒 because temp is 0.
     */
    private void changeTime(int i) {
        int h = 0;
        int d = 0;
        int s = 0;

        int temp = i % 3600;
        if (i >= 3600) {
            h = i / 3600;
            if (temp != 0) {
                if (temp >= 60) {
                    d = temp / 60;
                    if (temp % 60 != 0) {
                        s = temp % 60;
                    }
                } else {
                    s = temp;
                }
            }
        } else {
            d = i / 60;
            if (i % 60 != 0) {
                s = i % 60;
            }
        }

        tv_time.setText(h + "时" + d + "分" + s + "秒");
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the tracking row rl_3 and the two action buttons. The buttons
        // switch on the String tag that showData stored, so a button must have been given a tag
        // before it can be tapped.
        Intent intent;
        switch (v.getId()) {
            case R.id.btnBack:
                // The timer is stopped before leaving so its callbacks do not keep updating this
                // screen or call initData.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (flag == 0) {
                    if (REFRESH) {
                        setResult(1001);
                        finish();
                    } else {
                        finish();
                    }
                } else {
                    // With a non-zero flag, back opens GiftPurchaseNewActivity with CLEAR_TOP and
                    // flag 1, clearing the activities above it if it is already in the stack; this
                    // screen does not call finish itself.
                    intent = new Intent(mContext, GiftPurchaseNewActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("flag", 1);
                    startActivity(intent);
                }
                break;
            case R.id.rl_3:
                intent = new Intent(mContext, OrderFlowActivity.class)
                        .putExtra("oid", oid);
                startActivity(intent);
                break;
            case R.id.btn_2:
                // btn_2 handles every code, because showData can put any code on it when only one
                // code is returned.
                switch ((String) v.getTag()) {
                    case "1":
                        cancelOrder(oid);
                        break;
                    case "2":
                        payOrder(osn, isMain);
                        break;
                    case "3":
                        confirmGoods(oid);
                        break;
                    case "4":
                        flowOrder(oid);
                        break;
                    case "5":
                        buyAgain(oid);
                        break;
                    case "6":
                        applyService(oid);
                        break;
                    case "7":
                        cancelService(oid);
                        break;
                }
                break;
            case R.id.btn_1:
                // btn_1 only ever gets codes other than 2, 3, 6 and 7 from showData, so only
                // cancel, tracking and buy again do anything here.
                switch ((String) v.getTag()) {
                    case "1":
                        cancelOrder(oid);
                        break;
                    case "2":
                        break;
                    case "3":
                        break;
                    case "4":
                        flowOrder(oid);
                        break;
                    case "5":
                        buyAgain(oid);
                        break;
                }
                break;
        }
    }

    /**
     * Asks for confirmation, then posts CancelPlateRefund with the stored userId and this order
     * id. The left button only closes the dialog. On code "1" it shows the message, sets REFRESH
     * and reloads through initData; any other code only shows the message.
     */
    private void cancelService(String oid) {
        final BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.setTitle("提示");
        baseDialog.setMessage("确定要取消售后吗");
        baseDialog.setButton("取消", "确定");
        baseDialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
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
                }
                dialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("action", "CancelPlateRefund");
                // The userId comes from shared preferences, with an empty string when none has
                // been stored.
                map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
                map.put("oid", oid);
                Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // This local response hides the order-details field of the same name, so
                        // the parsed action reply never replaces the data showData reads.
                        CodeMsgResponse response = new Gson().fromJson(result, CodeMsgResponse.class);
                        if ("1".equals(response.getCode())) {
                            ToastHelper.getInstance()._toast(response.getMessage());
                            REFRESH = true;
                            initData();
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
        });
        baseDialog.show();
    }

    /**
     * Same confirm-then-post flow as cancelService, but with action CancelPlateOrder. Success sets
     * REFRESH and reloads, so the buttons and state come from the server's new answer.
     */
    private void cancelOrder(String oid) {
        final BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.setTitle("提示");
        baseDialog.setMessage("确定要取消订单吗");
        baseDialog.setButton("取消", "确定");
        baseDialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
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
                }
                dialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("action", "CancelPlateOrder");
                map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
                map.put("oid", oid);
                Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CodeMsgResponse response = new Gson().fromJson(result, CodeMsgResponse.class);
                        if ("1".equals(response.getCode())) {
                            ToastHelper.getInstance()._toast(response.getMessage());
                            REFRESH = true;
                            initData();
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
        });
        baseDialog.show();
    }

    /**
     * Stops the countdown and opens PayToListActivity with the order serial and isMain. This
     * screen stays in the stack and is not reloaded here when payment returns.
     */
    private void payOrder(String osn, int isMain) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent intent = new Intent(mContext, PayToListActivity.class)
                .putExtra("osn", osn)
                .putExtra("isMain", isMain);
        startActivity(intent);
    }

    /**
     * Confirm-then-post flow for ReceivePlateOrder. On success, REFRESH is set before the toast
     * and reload, the same result as the cancel flows.
     */
    private void confirmGoods(String oid) {
        final BaseDialog baseDialog = new BaseDialog(mContext);
        baseDialog.setTitle("提示");
        baseDialog.setMessage("确定要签收订单吗");
        baseDialog.setButton("取消", "确定");
        baseDialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {
            @Override
            public void onLeftClick(View v) {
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
                }
                dialog.show();
                Map<String, String> map = new HashMap<>();
                map.put("action", "ReceivePlateOrder");
                map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
                map.put("oid", oid);
                Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        CodeMsgResponse response = new Gson().fromJson(result, CodeMsgResponse.class);
                        if ("1".equals(response.getCode())) {
                            REFRESH = true;
                            ToastHelper.getInstance()._toast(response.getMessage());
                            initData();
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
        });
        baseDialog.show();

    }

    /**
     * Opens OrderFlowActivity for this order id; the rl_3 row does the same thing straight from
     * onClick.
     */
    private void flowOrder(String oid) {
        Intent intent = new Intent(mContext, OrderFlowActivity.class)
                .putExtra("oid", oid);
        startActivity(intent);
    }

    /**
     * Posts AgainOrderBuy with no confirmation and no userId. On code "1" it stops the countdown
     * and opens ShopCarActivity with flag 1; otherwise it only shows the server message.
     */
    private void buyAgain(String oid) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "AgainOrderBuy");
        map.put("oid", oid);
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                CodeMsgResponse codeMsgResponse = new Gson().fromJson(result, CodeMsgResponse.class);
                if ("1".equals(codeMsgResponse.getCode())) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    startActivity(new Intent(mContext, ShopCarActivity.class)
                            .putExtra("flag", 1));
                } else {
                    ToastHelper.getInstance()._toast(codeMsgResponse.getMessage());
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
     * Refund info from the last GetPlateRefundInfo call; it is sent whole to ApplyServiceActivity
     * as the "data" extra.
     */
    private ApplyServiceResponse applyServiceResponse;

    /**
     * Fetches refund info before opening the after-sale form. On code "1" it starts
     * ApplyServiceActivity for request 998, and onActivityResult reloads when that screen returns
     * 1002. Any other code only shows the server message.
     */
    private void applyService(String oid) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateRefundInfo");
        map.put("oid", oid);
        Xutils.getInstance().post("http://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                applyServiceResponse = new Gson().fromJson(result, ApplyServiceResponse.class);
                if ("1".equals(applyServiceResponse.getCode())) {
                    startActivityForResult(new Intent(mContext, ApplyServiceActivity.class)
                                    .putExtra("oid", oid)
                                    .putExtra("data", applyServiceResponse)
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP),
                            998);
                } else {
                    ToastHelper.getInstance()._toast(applyServiceResponse.getMessage());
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
     * The hardware back key repeats the back-arrow logic: cancel the timer, then finish (with
     * result 1001 if REFRESH) or open GiftPurchaseNewActivity with flag 1. Returning true consumes
     * the key, so the default back handling never runs; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            if (flag == 0) {
                if (REFRESH) {
                    setResult(1001);
                    finish();
                } else {
                    finish();
                }
            } else {
                startActivity(new Intent(mContext, GiftPurchaseNewActivity.class)
                        .putExtra("flag", 1));
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 998 with result 1002 reloads the order; any other result leaves the screen
        // as it was.
        if (requestCode == 998 && resultCode == 1002) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops pending ticks and onFinish from touching views or calling initData
        // after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
