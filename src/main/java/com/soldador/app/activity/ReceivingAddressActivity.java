/*
 * Shows the user's shipping addresses in a vertical list loaded from the server. The user can set
 * an address as default, delete it, edit it, add a new one, or pick one to send back to the
 * caller. Every request posts a form with an action name and the userId stored in shared
 * preferences. Any success reloads the whole list through initData, which rebuilds the adapter in
 * showData. The edit and add screens start with request code 1001, and the list reloads whenever
 * one of them returns result code 1001.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterReceivingAddress;
import com.soldador.app.bean.ReceivingAddressResponse;
import com.soldador.app.bean.ShopCarNormalCodeResponse;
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

/**
 * 收货地址界面
 */
@ContentView(R.layout.activity_receiving_address)
public class ReceivingAddressActivity extends BaseNewActivity implements View.OnClickListener {


    @ViewInject(R.id.recycler)
    private RecyclerView recycler;

    /**
     * Rebuilt by showData on every successful load, so all four item listeners are attached again
     * each time.
     */
    private AdapterReceivingAddress adapter;

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;

    @ViewInject(R.id.rl_bottom)
    private RelativeLayout rl_bottom;

    // 来源标记, 为 "1" 时点击条目返回所选地址
    private String flag = "1";

    /**
     * Must exist before initData runs, because initData shows it at once. The callbacks null-check
     * it before dismissing.
     */
    private LoadingDialog dialog;

    /**
     * Holds the last parsed list response, whose data list is copied into dataInfo.
     */
    private ReceivingAddressResponse response;

    /**
     * Every click handler indexes into this list by adapter position, so it must be the same list
     * the current adapter was built from.
     */
    private List<ReceivingAddressResponse.DataInfoBean> dataInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @ViewInject fields from the @ContentView layout; initView uses those fields
        // right after, so this call must come first.
        x.view().inject(ReceivingAddressActivity.this);
        // Adds this screen to the application's activity list; onDestroy removes it again.
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        dialog = new LoadingDialog(this);
        initData();
    }

    private void initView() {
        // Replaces the "1" default with the caller's extra. When the caller passes no flag,
        // getStringExtra gives null, and tapping an item then returns nothing.
        flag = getIntent().getStringExtra("flag");
        btnBack.setOnClickListener(this);
        rl_bottom.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);

    }

    /**
     * 获取收货地址列表
     */
    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetUserShipAddress");
        // Sends an empty userId when none is stored.
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                response = new Gson().fromJson(result, ReceivingAddressResponse.class);
                // Code "1" means success and refreshes the list; any other code only shows the
                // server message.
                if ("1".equals(response.getCode())) {
                    dataInfo = response.getDataInfo();
                    showData();
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On failure only the dialog closes, so the list keeps what it showed before.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * 展示数据
     */
    private void showData() {
        // A new adapter is built over dataInfo, so the positions passed to the listeners below
        // index straight into dataInfo.
        adapter = new AdapterReceivingAddress(mContext, dataInfo);
        recycler.setAdapter(adapter);

        adapter.setOnItemOptionClickLitener(new AdapterReceivingAddress.OnItemOptionClickLitener() {
            @Override
            public void onItemOptionClick(View view, int position) {
                // Tapping an item's option marks that address as the default.
                changeNormalAdd(position);
            }
        });

        adapter.setOnItemDelClickLitener(new AdapterReceivingAddress.OnItemDelClickLitener() {
            @Override
            public void onItemDelClick(View view, final int position) {
                // Confirmation dialog: the left button only closes it, and the right button closes
                // it and deletes.
                final BaseDialog baseDialog = new BaseDialog(mContext);
                baseDialog.setTitle("提示");
                baseDialog.setMessage("确定要删除收货地址吗");
                baseDialog.setButton("取消", "确定");
                baseDialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {
                    @Override
                    public void onLeftClick(View view) {
                        if (baseDialog != null && baseDialog.isShowing())
                            baseDialog.dismiss();
                    }
                });
                baseDialog.setOnRightClickListener(new BaseDialog.OnRightClickListener() {
                    @Override
                    public void onRightClick(View view) {
                        if (baseDialog != null && baseDialog.isShowing())
                            baseDialog.dismiss();
                        DeleteAdd(position);// 删除收货地址
                    }
                });
                baseDialog.show();
            }
        });

        adapter.setOnItemEditClickLitener(new AdapterReceivingAddress.OnItemEditClickLitener() {
            @Override
            public void onItemEditClick(View view, int position) {
                // flag 1 plus the row's said opens the form in edit mode; onActivityResult reloads
                // when it returns 1001.
                startActivityForResult(new Intent(mContext, AddressAddEditActivity.class).putExtra("flag", 1).putExtra("said", dataInfo.get(position).getSaid()), 1001);
            }
        });

        adapter.setOnItemClickLitener(new AdapterReceivingAddress.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // 仅当 flag 为 "1" 时返回所选地址
                if ("1".equals(flag)) {
                    // Joins province, city, name and address with single spaces; for example "A",
                    // "B", "C", "D" become "A B C D".
                    String address = dataInfo.get(position).getProvincename() + " " + dataInfo.get(position).getCityname() + " " + dataInfo.get(position).getName() + " " + dataInfo.get(position).getAddress();

                    int regionid = dataInfo.get(position).getRegionid();
                    int said = dataInfo.get(position).getSaid();

                    Intent intent = new Intent();
                    intent.putExtra("regionid", regionid);
                    intent.putExtra("said", said);
                    intent.putExtra("address", address);
                    // Result code 1001 with regionid, said and address tells the caller which
                    // address was chosen before this screen closes.
                    setResult(1001, intent);
                    ReceivingAddressActivity.this.finish();
                }

            }
        });

    }


    /**
     * 删除收货地址
     */
    private void DeleteAdd(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "DelUserShipAddress");
        // The server deletes by the row's said, not by its position.
        map.put("said", String.valueOf(dataInfo.get(position).getSaid()));
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ShopCarNormalCodeResponse response = new Gson().fromJson(result, ShopCarNormalCodeResponse.class);
                if ("1".equals(response.getCode())) {
                    ToastHelper.getInstance()._toast(response.getMessage());
                    // On success the list is fetched again instead of dropping the row locally, so
                    // the screen shows the server's state.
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


    /**
     * 设置默认地址
     */
    private void changeNormalAdd(int position) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "DefaultUserShipAddress");
        // Same request shape as DeleteAdd, with a different action name.
        map.put("said", String.valueOf(dataInfo.get(position).getSaid()));
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ShopCarNormalCodeResponse response = new Gson().fromJson(result, ShopCarNormalCodeResponse.class);
                if ("1".equals(response.getCode())) {
                    ToastHelper.getInstance()._toast(response.getMessage());
                    // Reloads so that the new default shows in every row.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the AddActivity call in onCreate.
        SampleApplicationLike.getInstance().removeActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;

            case R.id.rl_bottom:
                // flag 0 and said 0 open the same form to create a new address.
                startActivityForResult(new Intent(mContext, AddressAddEditActivity.class).putExtra("flag", 0).putExtra("said", 0), 1001);

                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any child returning 1001 reloads the list whatever
        // the request code was.
        if (1001 == resultCode) {
            initData();
        }
    }
}
