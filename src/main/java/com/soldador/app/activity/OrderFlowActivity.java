/*
 * Shows the progress history of one order. The order id comes from the intent and is posted as a
 * FollowPlateOrder request. The parsed OrderFlowResponse then fills the header texts and a
 * vertical RecyclerView. Work starts in onCreate, and results arrive in the Xutils callback, which
 * hides the loading dialog and calls showData when the code is "1". The activity registers itself
 * with SampleApplicationLike on create and removes itself on destroy.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterOrderFlow;
import com.soldador.app.bean.OrderFlowResponse;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_flow)
public class OrderFlowActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;

    @ViewInject(R.id.rl_1)
    private RelativeLayout rl_1;//配送类型和配送单号布局
    @ViewInject(R.id.rl_2)
    private RelativeLayout rl_2;//配送类型
    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;//配送单号

    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    private AdapterOrderFlow adapterOrderFlow;
    private LoadingDialog dialog;

    @ViewInject(R.id.tv_number)
    private TextView tv_number;//订单号
    @ViewInject(R.id.tv_peisong)
    private TextView tv_peisong;//配送类型
    @ViewInject(R.id.tv_peisong_number)
    private TextView tv_peisong_number;//配送单号

    private List<OrderFlowResponse.ActionInfoBean> actionInfo;
    private String oid;
    private OrderFlowResponse orderFlowResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initView, because the @ViewInject fields such as btnBack stay
        // null until it fills them.
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        // The dialog is built before initData, which shows it at once; both callbacks check it for
        // null and for showing before dismissing.
        dialog = new LoadingDialog(mContext);
        initData();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        oid = getIntent().getStringExtra("oid");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "FollowPlateOrder");
        map.put("oid", oid);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The whole result is parsed once and kept in orderFlowResponse, so showData can
                // read it without arguments. Any code other than "1" shows the server message
                // instead of the list.
                orderFlowResponse = new Gson().fromJson(result, OrderFlowResponse.class);
                if ("1".equals(orderFlowResponse.getCode())) {
                    showData();
                } else {
                    ToastHelper.getInstance()._toast(orderFlowResponse.getMessage());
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

    private void showData() {
        tv_number.setText(orderFlowResponse.getOsn());//订单号
        // Each delivery row is filled only when its value is non-null and non-empty; otherwise the
        // whole row is hidden, so an order without a ship number shows just the order number and
        // delivery type.
        if (orderFlowResponse.getFreeTypeName() != null && !"".equals(orderFlowResponse.getFreeTypeName())) {
            tv_peisong.setText(orderFlowResponse.getFreeTypeName());//配送类型
        } else {
            rl_2.setVisibility(View.GONE);
        }
        if (orderFlowResponse.getShipsn() != null && !"".equals(orderFlowResponse.getShipsn())) {
            tv_peisong_number.setText(orderFlowResponse.getShipsn());//配送单号
        } else {
            rl_3.setVisibility(View.GONE);
        }

        actionInfo = orderFlowResponse.getActionInfo();

        //类型为5的节点，把其物流明细追加到列表中
        for (int i = 0; i < actionInfo.size(); i++) {
            if (actionInfo.get(i).getActiontype() == 5) {
                List<OrderFlowResponse.ActionInfoBean.ExpressInfoBean> expressInfo = actionInfo.get(i).getExpressInfo();
                if (expressInfo != null) {
                    for (int j = 0; j < expressInfo.size(); j++) {
                        OrderFlowResponse.ActionInfoBean actionInfoBean = new OrderFlowResponse.ActionInfoBean();
                        actionInfoBean.setActiondes(expressInfo.get(j).getContext());
                        actionInfoBean.setRealname(actionInfo.get(i).getRealname());
                        actionInfoBean.setActiontime(expressInfo.get(j).getTime());
                        actionInfoBean.setSystype(2);
                        actionInfoBean.setIsSelect(0);
                        actionInfo.add(actionInfoBean);

                    }
                }
            }
        }

        // The adapter gets this same expanded list, in the order built above.
        adapterOrderFlow=new AdapterOrderFlow(mContext,actionInfo);
        recyclerView.setAdapter(adapterOrderFlow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
