/*
 * Shows one product fetched from the server, lets the user pick a shipping option, quantity and
 * delivery address, and adds the product to the cart. onCreate injects the views, wires listeners
 * in initView, then initData posts GetProductDetail and, on success, showData fills every view
 * from the parsed response. showData also seeds shared state (count, minbuy, storestid, regionid,
 * saidId) that the quantity buttons, getFreight and addShopCar all read later. Choosing a spec
 * reloads the whole screen for another product id. A new address comes back through
 * onActivityResult.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterDetailsChoice;
import com.soldador.app.adapter.AdapterGoodsSpec;
import com.soldador.app.bean.GoodsDetailsResponse;
import com.soldador.app.bean.GoodsFreightResponse;
import com.soldador.app.bean.ShopCarNormalCodeResponse;
import com.soldador.app.utils.GlideGoodsImageLoader;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollListView;
import com.soldador.app.view.dialog.BaseDialog;
import com.soldador.app.view.dialog.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is bound through the xUtils ContentView annotation, and the ViewInject fields below
 * stay null until x.view().inject runs in onCreate.
 */
@ContentView(R.layout.activity_goods_details)
public class GoodsDetailsActivity extends BaseNewActivity implements View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;

    @ViewInject(R.id.banner)
    private Banner banner;

    @ViewInject(R.id.goodsName)
    private TextView goodsName;

    @ViewInject(R.id.channel)
    private TextView channel;

    @ViewInject(R.id.discount)
    private TextView discount;

    @ViewInject(R.id.stock)
    private TextView stock;

    @ViewInject(R.id.sales)
    private TextView sales;

    @ViewInject(R.id.prize)
    private TextView prize;

    @ViewInject(R.id.old_prize)
    private TextView old_prize;

    @ViewInject(R.id.is_ok)
    private TextView is_ok;

    @ViewInject(R.id.rl_7)
    private RelativeLayout rl_7;

    @ViewInject(R.id.qiding)
    private TextView qiding;

    @ViewInject(R.id.spec)
    private NoScrollListView spec;

    @ViewInject(R.id.tv_address)
    private TextView tv_address;

    @ViewInject(R.id.recy)
    private RecyclerView recy;

    @ViewInject(R.id.tv_4_1)
    private ImageView tv_4_1;

    @ViewInject(R.id.tv_4_2)
    private ImageView tv_4_2;

    @ViewInject(R.id.tv_5)
    private TextView tv_5;

    @ViewInject(R.id.tv_count)
    private TextView tv_count;

    @ViewInject(R.id.rl_3)
    private RelativeLayout rl_3;

    @ViewInject(R.id.rl_4)
    private RelativeLayout rl_4;

    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;

    @ViewInject(R.id.baoyou)
    private TextView baoyou;

    @ViewInject(R.id.baoyou_1)
    private TextView baoyou_1;

    @ViewInject(R.id.baoyou_2)
    private TextView baoyou_2;

    @ViewInject(R.id.tv_prize)
    private TextView tv_prize;

    @ViewInject(R.id.webview)
    private WebView webview;

    private LoadingDialog dialog;

    private GoodsDetailsResponse response;

    /**
     * Id of the chosen shipping option, sent to both the freight and add-to-cart requests; it
     * stays 0 until showData finds a preselected option or the user taps one.
     */
    private int storestid = 0;

    /**
     * Product id from the launching intent, replaced when a spec item is checked so that initData
     * loads the other product.
     */
    private int pid;

    private ShopCarNormalCodeResponse shopCarNormalCodeResponse;

    /**
     * Quantity to buy. showData overwrites it with the server's buyNum, the minus and plus buttons
     * change it, and it is sent as buyNum.
     */
    private int count = 1;

    /**
     * Freight label text (amount plus the 元 suffix) of the currently selected option.
     */
    private String freightMoney;

    /**
     * Numeric freight from the last getFreight reply; 0 makes the label show 包邮 instead of an
     * amount.
     */
    private double freightMoney_d;

    /**
     * -999 marks "not loaded yet"; showData copies the server address here, and onActivityResult
     * replaces it with the user's choice.
     */
    private int regionid = -999;

    private int saidId = -999;

    //起购量
    private int minbuy = 0;

    /**
     * Held as a field so the item-click callback can call notifyDataSetChanged on the same adapter
     * it belongs to.
     */
    private AdapterDetailsChoice adapterDetailsChoice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come before initView, which dereferences the injected views.
        x.view().inject(GoodsDetailsActivity.this);
        SampleApplicationLike.getInstance().AddActivity(GoodsDetailsActivity.this);
        initView();
        // The dialog is created after initView but before initData, because initData shows it
        // immediately.
        dialog = new LoadingDialog(this);
        initData();
    }

    private void initView() {
        // Defaults to 0 when the intent carries no pid extra.
        pid = getIntent().getIntExtra("pid", 0);
        // Adds strike-through to the original price while keeping anti-aliasing, since setFlags
        // replaces all paint flags.
        old_prize.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        rl_3.setOnClickListener(this);
        tv_4_1.setOnClickListener(this);
        tv_4_2.setOnClickListener(this);
        tv_5.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        is_ok.setOnClickListener(this);

        // A wrapping row flexbox lets shipping-option chips flow onto new lines when they exceed
        // the screen width.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);

        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);

        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);

        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);

        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);


        recy.setLayoutManager(flexboxLayoutManager);

        baoyou.setText("　　包邮：");

        // Passing the current time as the cutoff makes every cache file last modified before now
        // eligible for deletion.
        clearCacheFolder(mContext.getCacheDir(), System.currentTimeMillis());

        webview.getSettings().setJavaScriptEnabled(true);
        // The description page is always fetched fresh instead of from the WebView cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Makes the banner square: on a screen 1080 px wide the banner becomes 1080 px tall. The
        // cast requires the banner's parent to be a RelativeLayout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        linearParams.height = width;
        banner.setLayoutParams(linearParams);
    }

    /**
     * Shows the loading dialog, then posts the product id and stored userId; the callback runs
     * showData only when the reply code is "1".
     */
    private void initData() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetProductDetail");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("pid", String.valueOf(pid));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                // The dialog is dismissed on both success and failure paths so it never stays on
                // screen after a reply.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Replacing the field means every later reader (buttons, addShopCar, spec reload)
                // works with this product's data.
                response = new Gson().fromJson(result, GoodsDetailsResponse.class);
                if ("1".equals(response.getCode())) {
                    showData();
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On a network error only the dialog is closed; no message is shown and the
                // previous screen content stays.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * Fills all product views from response; it is re-run in full each time a spec choice reloads
     * another product.
     */
    private void showData() {

        initBanner();
        goodsName.setText(response.getName());
        if (response.getSellWhere() == null || "".equals(response.getSellWhere())) {
            channel.setVisibility(View.GONE);
        } else {
            channel.setText(response.getSellWhere());
        }
        // A vipRate of exactly "10" hides the discount line; any other value, for example "8.5",
        // is shown followed by 折.
        if (!"10".equals(response.getVipRate())) {
            discount.setVisibility(View.VISIBLE);
            discount.setText("折扣：" + response.getVipRate() + "折");
        } else {
            discount.setVisibility(View.GONE);
        }

        // A stock of 0 switches the label to the sold-out text on a gray background; otherwise it
        // shows the count on white.
        if (response.getStockNum() == 0) {
            stock.setText("已售罄");
            stock.setBackgroundResource(R.drawable.shape_bg_deep_gray);
            stock.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            stock.setText("库存：" + response.getStockNum());
            stock.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            stock.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
        }


        sales.setText("销量：" + response.getSaleCount());
        prize.setText("￥" + response.getVipprice());
        old_prize.setText("￥" + response.getPlatprice());

        // The minimum-order label is hidden only when minbuy is exactly 1.
        if (response.getMinbuy() != 1) {
            qiding.setVisibility(View.VISIBLE);
            qiding.setText("起订量" + response.getMinbuy());
        } else {
            qiding.setVisibility(View.GONE);
        }

        // Resets any quantity the user chose earlier to the server's suggested amount.
        count = response.getBuyNum();

        // The crossed-out price appears only when it is higher than the member price.
        if (response.getPlatprice() > response.getVipprice()) {
            old_prize.setVisibility(View.VISIBLE);
        } else {
            old_prize.setVisibility(View.GONE);
        }

        tv_count.setText(String.valueOf(response.getBuyNum()));

        initSpec();
        // Assumes the reply always carries address info; regionid and saidId are taken from it
        // here.
        tv_address.setText(response.getAddressInfo().getShipAddressInfo());

        regionid = response.getAddressInfo().getRegionid();
        saidId = response.getAddressInfo().getSaid();

        minbuy = response.getMinbuy();

        // This first label is provisional; the default-selection loop below overwrites it whenever
        // an option has isSelect 1.
        if (response.getExpressInfo() != null && response.getExpressInfo().size() > 0) {
            tv_prize.setText(String.valueOf(response.getExpressInfo().get(0).getShipAmount()));
        } else {
            tv_prize.setText("包邮");
        }

        if (response.getExpressInfo() != null && response.getExpressInfo().size() > 0) {
            adapterDetailsChoice = new AdapterDetailsChoice(mContext, response.getExpressInfo());
            recy.setAdapter(adapterDetailsChoice);
            // A tap marks only the tapped option as selected, records its storestid and redraws
            // the chips. With a quantity other than 1 the freight is asked from the server; with 1
            // the option's own amount is shown directly.
            adapterDetailsChoice.setOnItemClickLitener(new AdapterDetailsChoice.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                    List<GoodsDetailsResponse.ExpressInfoBean> info = response.getExpressInfo();
                    for (int i = 0; i < info.size(); i++) {
                        info.get(i).setIsSelect(0);
                    }
                    info.get(position).setIsSelect(1);

                    storestid = response.getExpressInfo().get(position).getStoreStid();

                    adapterDetailsChoice.notifyDataSetChanged();
                    if (count != 1) {
                        getFreight();
                    } else {
                        tv_prize.setText(info.get(position).getShipAmount() + "元");
                    }
                }
            });
        } else {
            rl_4.setVisibility(View.GONE);
            tv_prize.setText("包邮");
        }
        //默认选择
        for (int i = 0; response.getExpressInfo() != null && i < response.getExpressInfo().size(); i++) {
            if (response.getExpressInfo().get(i).getIsSelect() == 1) {
                freightMoney = response.getExpressInfo().get(i).getShipAmount() + "元";
                tv_prize.setText(freightMoney);
                storestid = response.getExpressInfo().get(i).getStoreStid();
                break;
            }
        }

        // rl_7 is shown when either threshold is positive. For example, minweight 3 and freenumber
        // 0 leaves rl_7 and baoyou_2 visible and hides baoyou_1; both 0 hides rl_7 entirely.
        if (response.getMinweight() > 0) {
            //物流
            rl_7.setVisibility(View.VISIBLE);
            baoyou_2.setVisibility(View.VISIBLE);
            baoyou_2.setText("物流包邮最低" + response.getMinweight() + "件");
        } else {
            baoyou_2.setVisibility(View.GONE);
        }

        if (response.getFreenumber() > 0) {
            //快递
            rl_7.setVisibility(View.VISIBLE);
            baoyou_1.setVisibility(View.VISIBLE);
            baoyou_1.setText("快递包邮最低" + response.getFreenumber() + "件");
        } else {
            if (baoyou_2.getVisibility() == View.GONE) {
                rl_7.setVisibility(View.GONE);
            } else {
                baoyou_1.setVisibility(View.GONE);
            }
        }


        // The description is HTML text rendered with no base URL, so it is loaded as a data string
        // rather than fetched.
        webview.loadDataWithBaseURL(null, response.getDescription(), "text/html", "utf-8", null);

        // The description starts collapsed; tv_5 reveals it on tap.
        tv_5.setVisibility(View.VISIBLE);
        webview.setVisibility(View.GONE);
    }

    /**
     * Starts an auto-playing image banner when the product has images, otherwise hides the banner.
     */
    private void initBanner() {

        if (response.getImageInfo() != null && response.getImageInfo().size() > 0) {
            //设置banner样式
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            //设置图片加载器
            banner.setImageLoader(new GlideGoodsImageLoader());
            //设置图片集合
            List<String> images = new ArrayList<>();

            for (int i = 0; i < response.getImageInfo().size(); i++) {
                // Image paths from the server are relative, so the site host is prepended to each.
                images.add("http://www.shop.example" + response.getImageInfo().get(i).getShowimg());
            }
            // All setters must come before start(), which applies them.
            banner.setImages(images);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(5000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(BannerConfig.CENTER);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }

    }

    /**
     * Lists the product's specs; checking one switches pid to that product and reloads the whole
     * screen.
     */
    private void initSpec() {
        List<GoodsDetailsResponse.SkuInfoBean> skuInfo = response.getSkuInfo();
        if (skuInfo == null || skuInfo.size() == 0) {
            spec.setVisibility(View.GONE);
        } else {
            AdapterGoodsSpec adapterGoodsSpec = new AdapterGoodsSpec(mContext, skuInfo);
            spec.setAdapter(adapterGoodsSpec);
            adapterGoodsSpec.setOnItemCheckLitener(new AdapterGoodsSpec.OnItemCheckListener() {
                @Override
                public void onItemCheckClick(View view, int isLink, int productId) {
                    pid = productId;
                    initData();
                    // Scrolls back to the top so the reloaded product is seen from its banner.
                    scrollview.smoothScrollTo(0, 0);
                }
            });
        }
    }

    /**
     * Routes clicks for back, address, add-to-cart, quantity minus/plus and the description
     * toggle.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btnBack:
                // Result code 999 is returned on every exit path of this screen.
                setResult(999);
                finish();
                break;
            case R.id.rl_3:
                //地址
                startActivityForResult(new Intent(mContext, ReceivingAddressActivity.class)
                        .putExtra("flag", "1"), 1001);
                break;
            case R.id.is_ok:
                //加入购物车
                if (response == null) {
                    break;
                }
                addShopCar();
                break;
            // Minus steps down by minbuy but never below 1. With minbuy 5: 10 becomes 5, and 5
            // becomes 1 since 5 - 5 is 0. Freight is re-queried even when the count is unchanged.
            case R.id.tv_4_1:
                if (count > 1) {
                    if (count - minbuy <= 0) {
                        count = 1;
                    } else {
                        count -= minbuy;
                    }
                }
                tv_count.setText("" + count);
                getFreight();
                break;
            case R.id.tv_4_2:
                if (response == null) {
                    break;
                }
                // Plus steps by minbuy, jumping from 1 straight to minbuy. With minbuy 5 and stock
                // 12: 1 becomes 5, 5 becomes 10, and at 10 the toast appears and break skips the
                // label and freight update.
                int stockNum = response.getStockNum();
                if (count < stockNum) {
                    if (minbuy != 1) {
                        if (count + minbuy > stockNum) {
                            ToastHelper.getInstance()._toast("库存不足！");
                            break;
                        } else {
                            if (count == 1) {
                                count = minbuy;
                            } else {
                                count += minbuy;
                            }
                        }
                    } else {
                        count++;
                    }
                } else {
                    // When count already equals stock the toast shows, yet the label and freight
                    // are still refreshed with the same count.
                    ToastHelper.getInstance()._toast("库存不足！");
                }
                tv_count.setText("" + count);
                getFreight();
                break;
            case R.id.tv_5:
                // One-way toggle: once shown, the description cannot be collapsed again from here.
                if (webview.getVisibility() == View.GONE) {
                    webview.setVisibility(View.VISIBLE);
                    tv_5.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }


    /**
     * Posts an AddCart request with pid, count, address ids and storestid, then offers to keep
     * shopping or open the cart.
     */
    private void addShopCar() {
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "AddCart");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("pid", String.valueOf(pid));
        map.put("buyNum", String.valueOf(count));
        if (saidId == -999 && regionid == -999) {
            map.put("said", String.valueOf(response.getAddressInfo().getSaid()));
            map.put("regionid", String.valueOf(response.getAddressInfo().getRegionid()));
        } else {
            map.put("said", String.valueOf(saidId));
            map.put("regionid", String.valueOf(regionid));
        }
        map.put("said", String.valueOf(saidId));
        map.put("regionid", String.valueOf(regionid));
        // storestid is whatever showData preselected or the user last tapped; 0 if neither
        // happened.
        map.put("storestid", String.valueOf(storestid));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The parsed reply is kept in a field; only code "1" counts as success, other
                // codes show the server's message.
                shopCarNormalCodeResponse = new Gson().fromJson(result, ShopCarNormalCodeResponse.class);
                if ("1".equals(shopCarNormalCodeResponse.getCode())) {
                    BaseDialog baseDialog = new BaseDialog(mContext);
                    baseDialog.setTitle("提示");
                    baseDialog.setMessage("加入购物车成功");
                    baseDialog.setButton("继续选货", "去结算");
                    // Continue-shopping closes this screen with result 999.
                    baseDialog.setOnLeftClickListener(new BaseDialog.OnLeftClickListener() {
                        @Override
                        public void onLeftClick(View view) {
                            if (null != baseDialog && baseDialog.isShowing()) {
                                baseDialog.dismiss();
                            }
                            setResult(999);
                            finish();
                        }
                    });

                    // Go-to-checkout opens the cart with flag 0 while this screen stays in the
                    // back stack.
                    baseDialog.setOnRightClickListener(new BaseDialog.OnRightClickListener() {
                        @Override
                        public void onRightClick(View view) {
                            if (null != baseDialog && baseDialog.isShowing()) {
                                baseDialog.dismiss();
                            }
                            startActivity(new Intent(mContext, ShopCarActivity.class)
                                    .putExtra("flag", 0));
                        }
                    });
                    baseDialog.show();

                } else {
                    ToastHelper.getInstance()._toast(shopCarNormalCodeResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // As in initData, errors only close the dialog.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //获取运费
    private void getFreight() {
        // Runs with no loading dialog; it re-prices shipping for the current pid, count, region
        // and chosen option.
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetProductShipFee");
        map.put("pid", String.valueOf(pid));
        map.put("buyNum", String.valueOf(count));
        map.put("regionid", String.valueOf(regionid));
        map.put("storestid", String.valueOf(storestid));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // This local response holds only freight data and shadows the product-details
                // field, which stays untouched.
                GoodsFreightResponse response = new Gson().fromJson(result, GoodsFreightResponse.class);
                if ("1".equals(response.getCode())) {
                    List<GoodsFreightResponse.ExpressInfoBean> expressInfo = response.getExpressInfo();

                    // Takes the first option the server marks selected. If none is marked, both
                    // freight fields keep their previous values.
                    for (int i = 0; i < expressInfo.size(); i++) {
                        if (expressInfo.get(i).getIsSelect() == 1) {
                            freightMoney = expressInfo.get(i).getShipAmount() + "元";
                            freightMoney_d = expressInfo.get(i).getShipAmount();
                            break;
                        }
                    }

                    // A numeric freight of 0 shows the 包邮 text instead of "0.0元".
                    if (freightMoney_d == 0) {
                        tv_prize.setText("包邮");
                    } else {
                        tv_prize.setText(freightMoney);
                    }
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            // Failures are ignored, so the freight label keeps its last value.
            @Override
            public void onError(Throwable ex) {

            }

        });
    }


    /**
     * Recursively deletes files and folders last modified before the cutoff, which is a
     * millisecond timestamp despite the parameter name, and returns how many were removed.
     * Subfolders are emptied first because a directory can only be deleted once empty. A null
     * listFiles result throws inside the try and is caught, ending the scan of that folder.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only result code 1001 is handled, and data is assumed non-null then; a missing extra
        // yields -100.
        if (resultCode == 1001) {
            regionid = data.getIntExtra("regionid", -100);
            saidId = data.getIntExtra("said", -100);
            tv_address.setText(data.getStringExtra("address"));
        }
    }

    /**
     * Back also returns 999 and finishes. true is returned for every key, so all key-down events
     * are reported as handled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(999);
            finish();
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity from the application-wide list it joined in onCreate.
        SampleApplicationLike.getInstance().removeActivity(GoodsDetailsActivity.this);
    }
}
