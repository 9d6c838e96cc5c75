package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterShopCar;
import com.soldador.app.bean.OrderSureDeResponse;
import com.soldador.app.bean.ShopCarNormalCodeResponse;
import com.soldador.app.bean.ShopCarResponse;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 购物车: the gift goods the store put in its cart. A tap on a row selects it; 编辑 (tv_edit) turns
 * the row's count into an input changed with -/+, and 完成 (tv_alter) saves it; 结算 goes to
 * OrderSureActivity with the selected rows. Extra "flag": 0 back closes this screen (answering
 * 999 so that the opener reloads), 1 back goes to the gift purchase home.
 */
@ContentView(R.layout.activity_shop_car)
public class ShopCarActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.recycler)
    private RecyclerView recycler;
    @ViewInject(R.id.empty)
    private TextView empty;
    @ViewInject(R.id.check_all)
    private CheckBox check_all;
    @ViewInject(R.id.tv_total)
    private TextView tv_total;
    @ViewInject(R.id.tv_settle)
    private TextView tv_settle;

    private int flag = 0;
    private LoadingDialog dialog;
    private List<ShopCarResponse.CartInfoBean> cartInfo;
    private AdapterShopCar adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        dialog = new LoadingDialog(this);
        initData();
    }

    private void initView() {
        flag = getIntent().getIntExtra("flag", 0);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);

        btnBack.setOnClickListener(this);
        check_all.setOnClickListener(this);
        tv_settle.setOnClickListener(this);

        cartInfo = new ArrayList<>();
        adapter = new AdapterShopCar(mContext, cartInfo);
        recycler.setAdapter(adapter);

        //选择/取消选择
        adapter.setOnItemCheckClickLitener(new AdapterShopCar.OnItemCheckClickLitener() {
            @Override
            public void onItemCheckClick(View view, int position) {
                ShopCarResponse.CartInfoBean item = cartInfo.get(position);
                item.setIsSelect("1".equals(item.getIsSelect()) ? "0" : "1");
                adapter.notifyDataSetChanged();
                showTotal();
            }
        });

        //编辑: 这一行改为输入数量
        adapter.setOnItemEditClickLitener(new AdapterShopCar.OnItemEditClickLitener() {
            @Override
            public void onItemEditClick(View view, int position) {
                view.findViewById(R.id.tv_count).setVisibility(View.GONE);
                view.findViewById(R.id.rl_count_input).setVisibility(View.VISIBLE);
            }
        });

        //减少数量
        adapter.setOnItemCutClickLitener(new AdapterShopCar.OnItemCutClickLitener() {
            @Override
            public void onItemCutClick(View view, int position) {
                TextView countInput = (TextView) view.findViewById(R.id.tv_count_input);
                int count = Integer.parseInt(countInput.getText().toString());
                if (count > 1) {
                    countInput.setText(String.valueOf(count - 1));
                }
            }
        });

        //增加数量
        adapter.setOnItemAddClickLitener(new AdapterShopCar.OnItemAddClickLitener() {
            @Override
            public void onItemAddClick(View view, int position) {
                TextView countInput = (TextView) view.findViewById(R.id.tv_count_input);
                int count = Integer.parseInt(countInput.getText().toString());
                countInput.setText(String.valueOf(count + 1));
            }
        });

        //完成: 保存输入的数量
        adapter.setOnItemAlteClickLitener(new AdapterShopCar.OnItemAlterClickLitener() {
            @Override
            public void onItemAlterClick(View view, int position) {
                TextView countInput = (TextView) view.findViewById(R.id.tv_count_input);
                int count = Integer.parseInt(countInput.getText().toString());
                if (count == cartInfo.get(position).getBuycount()) {
                    adapter.notifyItemChanged(position);
                } else {
                    editCart(position, count);
                }
            }
        });
    }

    /**
     * 获取购物车
     */
    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetCartList");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ShopCarResponse response = new Gson().fromJson(result, ShopCarResponse.class);
                if ("1".equals(response.getCode())) {
                    // 选择由用户决定: 重新加载后保留已选的行
                    Set<Integer> chosen = new HashSet<>();
                    for (ShopCarResponse.CartInfoBean item : cartInfo) {
                        if ("1".equals(item.getIsSelect())) {
                            chosen.add(item.getRecordid());
                        }
                    }
                    cartInfo.clear();
                    if (response.getCartInfo() != null) {
                        cartInfo.addAll(response.getCartInfo());
                    }
                    for (ShopCarResponse.CartInfoBean item : cartInfo) {
                        item.setIsSelect(chosen.contains(item.getRecordid()) ? "1" : "0");
                    }
                    adapter.notifyDataSetChanged();
                    empty.setVisibility(cartInfo.size() == 0 ? View.VISIBLE : View.GONE);
                    showTotal();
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
     * 所选商品的合计与数量
     */
    private void showTotal() {
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (ShopCarResponse.CartInfoBean item : cartInfo) {
            if ("1".equals(item.getIsSelect())) {
                total = total.add(new BigDecimal(String.valueOf(item.getXiaojiMoney())));
                count++;
            }
        }
        tv_total.setText("合计：￥" + total.toPlainString());
        tv_settle.setText("结算(" + count + ")");
        check_all.setChecked(count > 0 && count == cartInfo.size());
    }

    /**
     * 修改购物车中商品的数量
     */
    private void editCart(final int position, int count) {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "EditCart");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("recordid", String.valueOf(cartInfo.get(position).getRecordid()));
        map.put("buyNum", String.valueOf(count));
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ShopCarNormalCodeResponse response = new Gson().fromJson(result, ShopCarNormalCodeResponse.class);
                if ("1".equals(response.getCode())) {
                    initData();
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    /**
     * 结算所选商品, 进入确认订单
     */
    private void settle() {
        StringBuilder recordids = new StringBuilder();
        for (ShopCarResponse.CartInfoBean item : cartInfo) {
            if ("1".equals(item.getIsSelect())) {
                if (recordids.length() > 0) {
                    recordids.append(",");
                }
                recordids.append(item.getRecordid());
            }
        }
        if (recordids.length() == 0) {
            ToastHelper.getInstance()._toast("请选择要结算的商品");
            return;
        }
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "SettleCart");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("recordids", recordids.toString());
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                OrderSureDeResponse response = new Gson().fromJson(result, OrderSureDeResponse.class);
                if ("1".equals(response.getCode())) {
                    startActivityForResult(new Intent(mContext, OrderSureActivity.class)
                            .putExtra("data", response)
                            .putExtra("flag", flag), 1002);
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                goBack();
                break;
            case R.id.check_all:
                String isSelect = check_all.isChecked() ? "1" : "0";
                for (ShopCarResponse.CartInfoBean item : cartInfo) {
                    item.setIsSelect(isSelect);
                }
                adapter.notifyDataSetChanged();
                showTotal();
                break;
            case R.id.tv_settle:
                settle();
                break;
        }
    }

    private void goBack() {
        if (flag == 0) {
            setResult(999);
            finish();
        } else {
            startActivity(new Intent(mContext, GiftPurchaseNewActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("flag", 1));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从确认订单回来, 购物车可能已变
        if (requestCode == 1002) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
