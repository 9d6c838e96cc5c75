/*
 * Shows a gift-shop home screen in a vlayout RecyclerView: a banner and notice section sits above
 * a two-column product grid, and both are built from one server response. initData posts the
 * filter and paging fields to the "GetPlateIndex" action and stores the parsed response. On code
 * "1", showData builds the two sub-adapters in display order and hands them to the
 * DelegateAdapter. Pull-to-refresh resets pageIndex, empties mAdapters and re-posts the request
 * through refreshData. Header drags and list scrolling drive the alpha of the top layout and the
 * search bar background, and flag decides what the person button and key presses do.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.MainBannerAdapter;
import com.soldador.app.adapter.MainGoodsAdapter;
import com.soldador.app.bean.GiftMainResponse;
import com.soldador.app.bean.ItemGiftBanner;
import com.soldador.app.bean.ItemGiftProduct;
import com.soldador.app.utils.MyClassicsHeader;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_gift_purchase)
public class GiftPurchaseActivity extends BaseNewActivity implements View.OnClickListener {

    /**
     * 商品分类的ID 默认0
     */
    private String cateId = "0";
    /**
     * 价格区间ID 默认0
     */
    private String priceId = "0";
    /**
     * 最小价格 默认空
     */
    private String minPrice = "";
    /**
     * 最大价格 默认空
     */
    private String maxPrice = "";
    /**
     * 折扣筛选 默认0
     */
    private String dicRate = "0";
    /**
     * 排序名称 默认0
     */
    private String sortName = "0";
    /**
     * 排序 默认0
     */
    private String sort = "0";
    /**
     * 当前页
     */
    private int pageIndex = 1;
    /**
     * 每页显示条数
     */
    private String pageSize = "10";

    /**
     * Sent as the havehead request parameter; nothing in this class changes it from the empty
     * string.
     */
    private String havehead = "";

    @ViewInject(R.id.rl)
    private RelativeLayout rl;


    @ViewInject(R.id.search_bg)
    private ImageView search_bg;

    /**
     * 透明度
     */
    private float alpha = 1.0f;

    @ViewInject(R.id.rl_geren)
    private RelativeLayout rl_geren;

    @ViewInject(R.id.rl_dingdan)
    private RelativeLayout rl_dingdan;

    @ViewInject(R.id.rl_gouwuche)
    private RelativeLayout rl_gouwuche;

    @ViewInject(R.id.smartRefresh)
    private SmartRefreshLayout smartRefresh;

    @ViewInject(R.id.searchView)
    private TextView searchView;

    @ViewInject(R.id.mainRecycler)
    private RecyclerView mainRecycler;

    /**
     * Set only by initData's callback and read by showData for the banners, notice and products;
     * refreshData parses into a local variable and leaves this field as it was.
     */
    private GiftMainResponse response;

    private MainGoodsAdapter mainGoodsAdapter;
    //========= RecyclerView 使用的 adapter
    private List<DelegateAdapter.Adapter> mAdapters;
    private DelegateAdapter delegateAdapter;

    /**
     * 主页所有 商品数据
     */
    private List<ItemGiftProduct> productList;
    /**
     * View types passed to the sub-adapters: BANNER_VIEW_TYPE goes to MainBannerAdapter and
     * GRID_VIEW_TYPE to MainGoodsAdapter in showData.
     */
    int BANNER_VIEW_TYPE = 1;
    int MENU_VIEW_TYPE = 2;
    int GRID_VIEW_TYPE = 5;
    int STICKY_VIEW_TYPE = 6;
    private String[] ITEM_NAMES = new String[]{
            "精品箱包", "家居百货", "服装配饰", "食品酒水", "美妆个护", "母婴用品", "汽车用品", "家用电器", "数码办公", "运动户外"
    };
    private int[] IMG_URLS = new int[]{
            (R.drawable.icon_xiangbao),
            (R.drawable.icon_baihuo),
            (R.drawable.icon_peishi),
            (R.drawable.icon_jiushui),
            (R.drawable.icon_gehu),
            (R.drawable.icon_muying),
            (R.drawable.icon_qiche),
            (R.drawable.icon_dianqi),
            (R.drawable.icon_shuma),
            (R.drawable.icon_yundong)
    };

    /**
     * 回到上一页面的方式
     * <p>
     * 0 直接返回
     * 其他 进入个人中心页面
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, which calls methods on searchView, rl_gouwuche and the other
        // injected views.
        x.view().inject(this);
        // Adds this screen to the application's activity list; onDestroy removes it again.
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        // Runs after initView because its success path appends to mAdapters and calls
        // delegateAdapter, and initView creates both.
        initData();
    }

    /**
     * 初始化视图控件
     */
    private void initView() {

        // A caller that sends no "flag" extra gets 0, so the screen simply finishes on back.
        flag = getIntent().getIntExtra("flag", 0);

        // *************** 主页 商品部分 **********************
        mAdapters = new LinkedList<>();

        searchView.setOnClickListener(this);
        rl_gouwuche.setOnClickListener(this);
        rl_dingdan.setOnClickListener(this);
        rl_geren.setOnClickListener(this);


        searchView.setAlpha(0.8f); // 透明度
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        mainRecycler.setLayoutManager(layoutManager);//设置布局管理器

        // A private pool keeps up to 10 recycled holders for view type 0 only; every other view
        // type stays at the pool's default cap.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        mainRecycler.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);

        // The DelegateAdapter draws its sub-adapters one after another in list order once showData
        // calls setAdapters.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        mainRecycler.setAdapter(delegateAdapter);

        // 下拉刷新
        smartRefresh.setEnableLoadMore(false); //禁止上拉加载
        smartRefresh.setHeaderHeight(90);
        smartRefresh.setRefreshHeader((new MyClassicsHeader(this)).setPrimaryColorId(R.color.colorAccent).setAccentColorId(R.color.app_red));
        smartRefresh.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // percent is drag distance over header height and can pass 1 when the user pulls
                // further, so clamping keeps alpha from going below 0: percent 0.25 gives 0.75,
                // percent 1.4 gives 0.
                rl.setAlpha(1 - Math.min(percent, 1));
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {

            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Restarts paging at page 1 and empties mAdapters before refreshData sends the
                // same request again with the current filters.
                pageIndex = 1;
                mAdapters.clear();
                refreshData(refreshLayout, "");
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });


        mainRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The cast works because mainRecycler uses VirtualLayoutManager, a
                // LinearLayoutManager subclass.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 滑动到第二个 item 时完全不透明，之前随第一个 item 的滑动逐渐显示
                int position = layoutManager.findFirstVisibleItemPosition();
                // Any position past the banner section makes the search background fully opaque.
                // An empty list returns NO_POSITION (-1), and findViewByPosition then gives null,
                // so the method returns early.
                if (position > 0) {
                    setAlpha(1);
                } else {
                    View firstView = layoutManager.findViewByPosition(position);
                    if (firstView == null) {
                        return;
                    }
                    int top = firstView.getTop();
                    int toolBarHeight = search_bg.getHeight();
                    int itemHeight = firstView.getHeight();
                    // The alpha is the part of the first item scrolled off, divided by its height
                    // minus the search bar height. With itemHeight 600, toolBarHeight 100 and top
                    // -250, alpha is 250/500 = 0.5; it is 0 at top 0 and reaches 1 once 500px have
                    // scrolled off.
                    setAlpha(Math.min(1, -top / (float) (itemHeight - toolBarHeight)));
                }
            }
        });

    }

    /**
     * 刷新数据
     */
    private void refreshData(final RefreshLayout refreshLayout, String typeId) {
        // Builds the same parameter map as initData from the current filter fields and pageIndex.
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "GetPlateIndex");
        // Falls back to an empty userId when none is stored in shared preferences.
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("cateId", cateId);
        map.put("priceId", priceId);
        map.put("minPrice", minPrice);
        map.put("maxPrice", maxPrice);
        map.put("dicRate", dicRate);
        map.put("sortName", sortName);
        map.put("sort", sort);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", pageSize);
        map.put("havehead", havehead);
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {

                // Parsed into a local variable, so the response field that showData used stays
                // unchanged.
                GiftMainResponse response = new Gson().fromJson(result, GiftMainResponse.class);

                // Only code "1" counts as success; any other code shows the server's message as a
                // toast, and the refresh header is left running.
                if ("1".equals(response.getCode())) {

                    // productList is assigned only in showData, so this line expects an earlier
                    // initData request to have succeeded.
                    productList.clear();

                    for (int i = 0; i < mAdapters.size(); i++) {
                        mAdapters.get(i).notifyDataSetChanged();
                    }


                    // Closes the refresh header as successful after a 1000 ms delay.
                    refreshLayout.finishRefresh(1000, true);
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());

                }

            }

            // On a network failure nothing happens: no toast, and finishRefresh is not called.
            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * 更新透明度
     *
     * @param alpha
     */
    public void setAlpha(float alpha) {
        // Touches the view only when the value changes, so scroll frames that produce the same
        // value, such as repeated 1s past the banner, do no extra work. The field starts at 1.0f.
        if (alpha != this.alpha) {
            this.alpha = alpha;
            search_bg.setAlpha(alpha);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("action", "GetPlateIndex");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));
        map.put("cateId", cateId);
        map.put("priceId", priceId);
        map.put("minPrice", minPrice);
        map.put("maxPrice", maxPrice);
        map.put("dicRate", dicRate);
        map.put("sortName", sortName);
        map.put("sort", sort);
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", pageSize);
        map.put("havehead", havehead);
        Xutils.getInstance().post("https://shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {

            @Override
            public void onResponse(String result) {
                // Stored in the field because showData reads its lists from response rather than
                // from a parameter.
                response = new Gson().fromJson(result, GiftMainResponse.class);
                if ("1".equals(response.getCode())) {

                    showData();

                } else {
                    // A non-"1" code leaves mAdapters empty, so the list stays blank apart from
                    // this toast.
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            // Failures are dropped, and the screen stays empty.
            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * 显示数据
     */
    private void showData() {

        //------------------------- Banner 和 公告 ------------------------------

        List<ItemGiftBanner> bannerList = response.getBannerList();
        String notic = response.getNotic();
        // Added first, so the banner and notice section always renders above the product grid.
        MainBannerAdapter mainBannerAdapter = new MainBannerAdapter(mContext, bannerList, notic, new LinearLayoutHelper(), BANNER_VIEW_TYPE);
        mAdapters.add(mainBannerAdapter);

        // ------------------------ 商品 ---------------------------------------
        final GridLayoutHelper gridLayoutHelper1 = new GridLayoutHelper(2);//设置商品排列方式为两列
        gridLayoutHelper1.setMargin(0, 0, 0, 0);
        gridLayoutHelper1.setPadding(0, 0, 0, 0);

        gridLayoutHelper1.setVGap(0);
        gridLayoutHelper1.setHGap(0);
        gridLayoutHelper1.setBgColor(ContextCompat.getColor(mContext, R.color.gray_f5f5f5));//设置背景颜色
        // With an odd product count, the grid's last item widens to fill the empty column.
        gridLayoutHelper1.setAutoExpand(true);  //是否自动填充空白区域
        // This same list reference goes to MainGoodsAdapter and is later cleared by refreshData.
        this.productList = response.getProductList();
        mainGoodsAdapter = new MainGoodsAdapter(mContext, productList, gridLayoutHelper1, GRID_VIEW_TYPE);
        mAdapters.add(mainGoodsAdapter);

        // Hands over mAdapters in its current order and replaces any sub-adapters the
        // DelegateAdapter held before.
        delegateAdapter.setAdapters(mAdapters);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchView:
                startActivity(new Intent(mContext, GoodsSearchActivity.class));
                break;
            case R.id.rl_gouwuche:
                // Opens the cart with flag 0.
                startActivity(new Intent(mContext, ShopCarActivity.class).putExtra("flag", 0));
                break;
            case R.id.rl_dingdan:
                startActivity(new Intent(mContext, OrderPayListActivity.class));
                break;
            case R.id.rl_geren:
                // With flag 0 the screen returns to whatever started it.
                if (flag == 0) {
                    finish();
                } else {
                    // SINGLE_TOP with CLEAR_TOP brings an existing PersonalActivity in this task
                    // to the front and finishes everything above it, this screen included, instead
                    // of stacking a new copy.
                    startActivity(new Intent(mContext, PersonalActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                break;
        }
    }

    /**
     * 初始化菜单
     */
    public List<Map<String, Object>> getMenu() {
        // Returns ten entries, each a map with a "name" string and an "icon" drawable id, in the
        // same order as ITEM_NAMES and IMG_URLS.
        List<Map<String, Object>> dataMenu = new ArrayList<>();
        Map<String, Object> map0 = new HashMap<>();
        map0.put("name", "精品箱包");
        map0.put("icon", R.drawable.icon_xiangbao);
        dataMenu.add(map0);

        Map<String, Object> map1 = new HashMap<>();
        map1.put("name", "家居百货");
        map1.put("icon", R.drawable.icon_baihuo);
        dataMenu.add(map1);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("name", "服装配饰");
        map2.put("icon", R.drawable.icon_peishi);
        dataMenu.add(map2);

        Map<String, Object> map3 = new HashMap<>();
        map3.put("name", "食品酒水");
        map3.put("icon", R.drawable.icon_jiushui);
        dataMenu.add(map3);

        Map<String, Object> map4 = new HashMap<>();
        map4.put("name", "美妆个护");
        map4.put("icon", R.drawable.icon_gehu);
        dataMenu.add(map4);

        Map<String, Object> map5 = new HashMap<>();
        map5.put("name", "母婴用品");
        map5.put("icon", R.drawable.icon_muying);
        dataMenu.add(map5);

        Map<String, Object> map6 = new HashMap<>();
        map6.put("name", "汽车用品");
        map6.put("icon", R.drawable.icon_qiche);
        dataMenu.add(map6);

        Map<String, Object> map7 = new HashMap<>();
        map7.put("name", "家用电器");
        map7.put("icon", R.drawable.icon_dianqi);
        dataMenu.add(map7);

        Map<String, Object> map8 = new HashMap<>();
        map8.put("name", "数码办公");
        map8.put("icon", R.drawable.icon_shuma);
        dataMenu.add(map8);

        Map<String, Object> map9 = new HashMap<>();
        map9.put("name", "运动户外");
        map9.put("icon", R.drawable.icon_yundong);
        dataMenu.add(map9);


        return dataMenu;
    }

    /**
     * Consumes every key-down event, not only Back, and returns true, so the default handling
     * never runs; the flag branch matches the person button in onClick.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (flag == 0) {
            finish();
        } else {
            startActivity(new Intent(mContext, PersonalActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that onCreate added to the application's activity list.
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
