package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterGiftMain;
import com.soldador.app.bean.GiftMainResponse;
import com.soldador.app.bean.ItemGiftProduct;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.TwinklingRefreshViewUtils;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 商品搜索结果: the gift goods whose name holds extra "goodsName", in the category of extra
 * "cateId" ("0" or none: every category).
 */
@ContentView(R.layout.activity_goods_result)
public class GoodsResultActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;
    @ViewInject(R.id.pageName)
    private TextView pageName;
    @ViewInject(R.id.refreshLayout)
    private TwinklingRefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.empty)
    private TextView empty;

    private String goodsName = "";//搜索内容
    private String cateId = "0";//商品分类  0 全部
    private int pageIndex = 1;
    private int pageSize = 10;

    private List<ItemGiftProduct> productList;
    private AdapterGiftMain adapter;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        dialog = new LoadingDialog(this);
        dialog.show();
        getGoods();
    }

    private void initView() {
        if (getIntent().getStringExtra("goodsName") != null) {
            goodsName = getIntent().getStringExtra("goodsName");
        }
        if (getIntent().getStringExtra("cateId") != null) {
            cateId = getIntent().getStringExtra("cateId");
        }
        pageName.setText(TextUtils.isEmpty(goodsName) ? "商品列表" : goodsName);
        btnBack.setOnClickListener(this);

        productList = new ArrayList<>();
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));//每行显示2个商品
        adapter = new AdapterGiftMain(mContext, productList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickLitener(new AdapterGiftMain.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                startActivityForResult(new Intent(mContext, GoodsDetailsActivity.class)
                        .putExtra("pid", productList.get(position).getPid()), 999);
            }
        });

        TwinklingRefreshViewUtils.getDefaultStyle(refreshLayout, this);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                pageIndex = 1;
                getGoods();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                pageIndex++;
                getGoods();
            }
        });
    }

    /**
     * 获取搜索结果
     */
    private void getGoods() {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateIndex");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));// 用户Id
        map.put("goodsName", goodsName);//商品名称
        map.put("cateId", cateId);//商品分类
        map.put("priceId", "0");//价格区间 0 全部
        map.put("minPrice", "");
        map.put("maxPrice", "");
        map.put("dicRate", "0");//折扣比 0 不限折扣
        map.put("sortName", "0");//排序 0 综合
        map.put("sort", "0");//排序方式
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("havehead", "1");//不要轮播等头部数据
        Xutils.getInstance().post(Constants.API, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                GiftMainResponse response = new Gson().fromJson(result, GiftMainResponse.class);
                if ("1".equals(response.getCode())) {
                    List<ItemGiftProduct> list = response.getProductList();
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    if (pageIndex == 1) {
                        productList.clear();
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    productList.addAll(list);
                    adapter.notifyDataSetChanged();
                    refreshLayout.setEnableLoadmore(list.size() >= pageSize);
                    empty.setVisibility(productList.size() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    refreshLayout.finishRefreshing();
                    refreshLayout.finishLoadmore();
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refreshLayout.finishRefreshing();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                setResult(999);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(999);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
