/*
 * Shows the order confirmation screen for order data passed in the launching intent, lets the user
 * add a remark to each cart group, and submits the order. initView reads the intent and wires the
 * list and click handlers. showData then copies the first totals entry onto every cart group,
 * binds the groups to the adapter and hooks up the remark dialog. submitData later reads the same
 * cartInfo list, so remarks typed in the dialog reach the posted request. A successful submit
 * opens the payment list screen, and both back paths set result code 1002.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterOrderSureDeatils;
import com.soldador.app.bean.OrderSureDeResponse;
import com.soldador.app.bean.SubmitOrderResponse;
import com.soldador.app.utils.ScreenUtils;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.EditTextDialog;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 此处为确认订单页面
 */
@ContentView(R.layout.activity_order_sure)
public class OrderSureActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.recycler)
    private RecyclerView recycler;
    @ViewInject(R.id.tv_should_money)
    private TextView tv_should_money;
    @ViewInject(R.id.submit)
    private TextView submit;

    /**
     * Order data from the "data" intent extra; showData assumes it is non-null and has at least
     * one totals entry.
     */
    private OrderSureDeResponse orderSureDeResponse;
    /**
     * Cart groups shared by the adapter, the remark dialog and submitData; remarks are stored on
     * these objects, so the submit step sees edits without any copying.
     */
    private List<OrderSureDeResponse.CartInfoBean> cartInfo;
    private AdapterOrderSureDeatils adapter;
    private SubmitOrderResponse submitOrderResponse;
    private LoadingDialog dialog;
    /**
     * Rebuilt on every submit; holds one map per product with its record id and its group's
     * remark.
     */
    private List<Map<String, String>> remarkList;
    /**
     * Read from the intent (0 when missing) and only passed on unchanged to the payment list
     * screen.
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        // initView must run before showData, because showData reads orderSureDeResponse, which
        // initView sets.
        initView();

        dialog = new LoadingDialog(this);

        showData();
    }

    private void initView() {

        orderSureDeResponse = (OrderSureDeResponse) getIntent().getSerializableExtra("data");

        flag = getIntent().getIntExtra("flag", 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recycler.setLayoutManager(linearLayoutManager);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        btnBack.setOnClickListener(this);
        submit.setOnClickListener(this);

        remarkList = new ArrayList<>();

    }


    private void showData() {

        cartInfo = orderSureDeResponse.getCartInfo();

        // Only the first totals entry is used; an empty totals list would throw here.
        OrderSureDeResponse.TotalInfoBean totalInfoBean = orderSureDeResponse.getTotalInfo().get(0);

        // Every group gets the same overall product money and shipping fee, so the adapter can
        // show order totals from any row.
        for (int i = 0; i < cartInfo.size(); i++) {
            cartInfo.get(i).setAllProductMoney(String.valueOf(totalInfoBean.getAllProductMoney()));
            cartInfo.get(i).setAllShipFee(String.valueOf(totalInfoBean.getAllShipFee()));
        }


        adapter = new AdapterOrderSureDeatils(mContext, cartInfo);
        recycler.setAdapter(adapter);

        tv_should_money.setText("￥" + orderSureDeResponse.getTotalInfo().get(0).getAllSubMoney());

        adapter.setOnItemRemarkClickLitener(new AdapterOrderSureDeatils.OnItemRemarkClickLitener() {
            @Override
            public void onItemRemarkClick(View view, final int position) {
                // A fresh dialog on each tap; position is final, so the submit callback writes the
                // remark to the group that was tapped.
                final EditTextDialog dialog = new EditTextDialog(OrderSureActivity.this);
                dialog.show();
                dialog.setOnclickSubmit(new EditTextDialog.OnItemRemarkClickListener() {
                    @Override
                    public void onItemRemarkClick(View view, String text) {
                        cartInfo.get(position).setRemark(text);
                        // The whole list is refreshed so the tapped row shows its new remark.
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                dialog.setOnclickCancel(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                ScreenUtils.InputHide(this);
                // The result code 1002 reaches the caller even though finish was called first,
                // because the activity only closes after this handler returns.
                setResult(1002);
                break;
            case R.id.submit:
                submitData();
                break;
        }
    }

    private void submitData() {
        dialog.show();

        // Cleared first so a repeated submit, for example after a failed request, does not send
        // entries twice.
        remarkList.clear();
        for (int i = 0; i < cartInfo.size(); i++) {
            OrderSureDeResponse.CartInfoBean cartInfoBean = cartInfo.get(i);
            List<OrderSureDeResponse.CartInfoBean.ProductListBean> productList = cartInfoBean.getProductList();

            // Remarks are kept per group but sent per product. Groups A (2 products, remark "x")
            // and B (1 product, no remark) give three maps: idA1 with "x", idA2 with "x", idB1
            // with "".
            for (int j = 0; j < productList.size(); j++) {
                Map<String, String> map = new HashMap<>();
                map.put("recorid", String.valueOf(productList.get(j).getRecordid()));
                // A group that was never given a remark holds null; it is sent as an empty string
                // so every map has both keys.
                if (cartInfoBean.getRemark() == null) {
                    map.put("remark", "");
                } else {
                    map.put("remark", cartInfoBean.getRemark());
                }
                remarkList.add(map);
            }
        }

        // The whole list goes as one JSON string under recordidArry, with the user id from shared
        // preferences (empty if none is stored).
        String json = new Gson().toJson(remarkList);
        Map<String, String> map = new HashMap<>();
        map.put("action", "OrderSubmit");
        map.put("recordidArry", json);
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        Xutils.getInstance().post("http://api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                // The loading dialog is closed first, on both response and error, so the screen is
                // not left blocked.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                submitOrderResponse = new Gson().fromJson(result, SubmitOrderResponse.class);

                // Code "1" means the order was created; isMain and osn identify it for the payment
                // screen, and this screen stays on the back stack.
                if ("1".equals(submitOrderResponse.getCode())) {
                    int isMain = submitOrderResponse.getIsMain();
                    String osn = submitOrderResponse.getOsn();
                    startActivity(new Intent(mContext, PayToListActivity.class).putExtra("isMain", isMain).putExtra("osn", osn).putExtra("flag", flag));

                } else {
                    ToastHelper.getInstance()._toast(submitOrderResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On error only the dialog is closed; no message is shown, and the user can tap
                // submit again.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(1002);
            ScreenUtils.InputHide(OrderSureActivity.this);//隐藏软键盘
            finish();
        }


        // Returning true consumes every key event, not only back.
        return true;

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
    
}
