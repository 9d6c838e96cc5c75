/*
 * Shows a paged product catalogue: a category menu, a banner carousel with notice text, a sort and
 * discount filter bar and a two-column product grid inside a pull-to-refresh scroll view. Every
 * request posts a map built from the filter fields to the URL endpoint with action GetPlateIndex,
 * parses the reply with Gson into GiftMainResponse and treats code "1" as success.
 * productListToShow is the one list shared with the product adapter; initial load, refresh,
 * re-sort and load-more clear it or append to it in place. The filter bar exists as an inline copy
 * and a pinned copy, and every click handler updates both together.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.AdapterGiftMain;
import com.soldador.app.adapter.AdapterGiftMenu;
import com.soldador.app.bean.GiftMainResponse;
import com.soldador.app.bean.ItemGiftBanner;
import com.soldador.app.bean.ItemGiftProduct;
import com.soldador.app.utils.GlideImageLoader;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.MyGridViewTextView;
import com.soldador.app.view.MyScrollView;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is attached by the xUtils injector rather than by setContentView, so neither the
 * layout nor any ViewInject field exists until x.view().inject(this) has run in onCreate.
 */
@ContentView(R.layout.activity_gift_main)
public class GiftPurchaseNewActivity extends BaseNewActivity implements View.OnClickListener {
    /**
     * Prefix shared by the API endpoint and by the relative picture and link paths that banner
     * entries carry, which showBanner joins onto it.
     */
    private static final String BASE_URL = "http://www.shop.example";
    /**
     * Single endpoint for initData, refreshData, loadMoreData and sortData; they differ only in
     * the parameter map they post, and all of them send action GetPlateIndex.
     */
    private static final String URL = BASE_URL + "/webApi/Handler/loginApi.ashx";

    /**
     * Category menu grid, given five columns and the fixed entries from getMenu in initView.
     */
    @ViewInject(R.id.recyclerView_menu)
    private RecyclerView recyclerView_menu;
    /**
     * Product grid; its layout manager and adapter are only attached in showData, so it stays
     * empty until the first successful response.
     */
    @ViewInject(R.id.recyclerView_goods)
    private RecyclerView recyclerView_goods;

    /**
     * Drives pull-to-refresh and load-more through the listener registered at the end of initView.
     */
    @ViewInject(R.id.smartRefresh)
    private SmartRefreshLayout smartRefresh;

    @ViewInject(R.id.rl_search)
    private RelativeLayout rl_search;
    @ViewInject(R.id.searchView)
    private TextView searchView;

    /**
     * Cart badge; showData hides it when the response count is null, empty or "0" and otherwise
     * shows the string as given.
     */
    @ViewInject(R.id.shop_car_count)
    private TextView shop_car_count;

    /**
     * Receives the response notice text each time showBanner runs.
     */
    @ViewInject(R.id.tv_notice)
    private MyGridViewTextView tv_notice;

    /**
     * Placeholder whose height initView sets from the screen height; sortData shows it when a
     * re-query returns no products and hides it otherwise.
     */
    @ViewInject(R.id.empty)
    private TextView empty;
    //搜索框背景，滑动时透明度变化
    @ViewInject(R.id.search_bg)
    private ImageView search_bg;
    /**
     * Carousel configured and started in showBanner only when the response has at least one banner
     * entry.
     */
    @ViewInject(R.id.banner)
    private Banner banner;

    /**
     * Shown in place of the carousel when the banner list is null or empty; the two are always
     * toggled as a pair.
     */
    @ViewInject(R.id.banner_empty)
    private ImageView banner_empty;

    /**
     * Its alpha follows the pull distance in onHeaderMoving.
     */
    @ViewInject(R.id.rl)
    private RelativeLayout rl;//header

    /**
     * Inline filter bar; onWindowFocusChanged stores its on-screen y under mainStickyHeight, and
     * onScroll hides it, keeping its space, once the pinned copies appear.
     */
    @ViewInject(R.id.ll)
    private LinearLayout ll;//顶部table
    /**
     * Made VISIBLE and GONE together with ll3 in onScroll, always the opposite of ll.
     */
    @ViewInject(R.id.ll2)
    private LinearLayout ll2;//顶部table悬停
    /**
     * Always switched in step with ll2, so the two never disagree.
     */
    @ViewInject(R.id.ll3)
    private LinearLayout ll3;//顶部table悬停

    /**
     * Custom scroll view whose onScroll callback drives the search background fade and the pinned
     * bar switch, and which the pinned-header and inline-chip click cases scroll programmatically.
     */
    @ViewInject(R.id.scrollView)
    private MyScrollView scrollView;

    /**
     * Bottom tab whose click either finishes this screen or opens PersonalActivity, depending on
     * flag.
     */
    @ViewInject(R.id.rl_geren)
    private RelativeLayout rl_geren;
    /**
     * Bottom tab opening ShopCarActivity for result.
     */
    @ViewInject(R.id.rl_gouwuche)
    private RelativeLayout rl_gouwuche;
    /**
     * Bottom tab opening OrderPayListActivity for result.
     */
    @ViewInject(R.id.rl_dingdan)
    private RelativeLayout rl_dingdan;

    //排序
    @ViewInject(R.id.zonghe)
    private TextView zonghe;
    /**
     * With zonghe above and jiage and zhekou below, these column headers of the inline bar set
     * sortName to their code in onClick, reset the other columns' directions and toggle their own.
     */
    @ViewInject(R.id.xiaoliang)
    private TextView xiaoliang;
    @ViewInject(R.id.jiage)
    private TextView jiage;
    @ViewInject(R.id.zhekou)
    private TextView zhekou;
    /**
     * Discount chips of the inline bar, numbered 1 to 4 to match the dicRate values "1" to "4"; at
     * most one carries the red-line background at a time.
     */
    @ViewInject(R.id.zhekou_i_1)
    private TextView zhekou_i_1;
    @ViewInject(R.id.zhekou_i_2)
    private TextView zhekou_i_2;
    @ViewInject(R.id.zhekou_i_3)
    private TextView zhekou_i_3;
    @ViewInject(R.id.zhekou_i_4)
    private TextView zhekou_i_4;

    /**
     * Direction arrows of the inline bar: the up arrow appears when its column's direction is 0
     * and the down arrow when it is 1, and at most one of the six is visible.
     */
    @ViewInject(R.id.arrow_xiaoliang_down)
    private ImageView arrow_xiaoliang_down;
    @ViewInject(R.id.arrow_xiaoliang_up)
    private ImageView arrow_xiaoliang_up;
    @ViewInject(R.id.arrow_jiage_down)
    private ImageView arrow_jiage_down;
    @ViewInject(R.id.arrow_jiage_up)
    private ImageView arrow_jiage_up;
    @ViewInject(R.id.arrow_zhekou_down)
    private ImageView arrow_zhekou_down;
    @ViewInject(R.id.arrow_zhekou_up)
    private ImageView arrow_zhekou_up;
    //排序-显示
    @ViewInject(R.id.arrow_xiaoliang_down_show)
    private ImageView arrow_xiaoliang_down_show;
    /**
     * Pinned-bar arrows mirror the inline ones; every handler sets both sets to the same
     * visibility.
     */
    @ViewInject(R.id.arrow_xiaoliang_up_show)
    private ImageView arrow_xiaoliang_up_show;
    @ViewInject(R.id.arrow_jiage_down_show)
    private ImageView arrow_jiage_down_show;
    @ViewInject(R.id.arrow_jiage_up_show)
    private ImageView arrow_jiage_up_show;
    @ViewInject(R.id.arrow_zhekou_down_show)
    private ImageView arrow_zhekou_down_show;
    @ViewInject(R.id.arrow_zhekou_up_show)
    private ImageView arrow_zhekou_up_show;

    /**
     * Pinned-bar column headers; their onClick cases match the inline ones but first scroll the
     * content so the tapped header sits 70dp from the top.
     */
    @ViewInject(R.id.zonghe_show)
    private TextView zonghe_show;
    @ViewInject(R.id.xiaoliang_show)
    private TextView xiaoliang_show;
    @ViewInject(R.id.jiage_show)
    private TextView jiage_show;
    @ViewInject(R.id.zhekou_show)
    private TextView zhekou_show;
    /**
     * Pinned-bar discount chips; their onClick cases match the inline chips except that they do
     * not scroll.
     */
    @ViewInject(R.id.zhekou_i_1_show)
    private TextView zhekou_i_1_show;
    @ViewInject(R.id.zhekou_i_2_show)
    private TextView zhekou_i_2_show;
    @ViewInject(R.id.zhekou_i_3_show)
    private TextView zhekou_i_3_show;
    @ViewInject(R.id.zhekou_i_4_show)
    private TextView zhekou_i_4_show;

    /**
     * Last page handed to showData; it is only copied into productListToShow and never read
     * anywhere else.
     */
    private List<ItemGiftProduct> productList;
    /**
     * List handed to AdapterGiftMain by reference; it must be cleared and appended in place rather
     * than replaced, or the adapter would keep drawing the old list. It is created in initView
     * before any request can complete.
     */
    private List<ItemGiftProduct> productListToShow;
    /**
     * Created in onCreate; sortData dismisses it on completion if it is showing.
     */
    private LoadingDialog dialog;
    /**
     * Null until the first successful showData, which also replaces it on every later call;
     * sortData checks for null and calls showData instead of notifying.
     */
    private AdapterGiftMain adapterGiftMain;

    /**
     * Read from the launching intent's "flag" extra; any nonzero value makes the personal tab and
     * the back key bring up PersonalActivity with CLEAR_TOP and SINGLE_TOP instead.
     */
    private int flag = 0;//0 时"个人"和返回键直接关闭本页

    /*---------------------------------获取商品-------------------------------------*/
    private String cateId = "0";//商品分类    0- 查询全部  1 精品箱包   2 家居百货    3 服装配饰    4 食品酒水     5 美妆个护   6 母婴用品   7 汽车用品   8 家用电器   9 数码办公    10 运动户外
    private String priceId = "0";//价格区间    0- 查询全部
    private String minPrice = "";//最小价格
    private String maxPrice = "";//最大价格
    private String dicRate = "0";//折扣比    0 全部
    private String sortName = "0";//排序    0 综合  1 销量    2 价格     3 折扣
    /**
     * Only initData and refreshData send this string; sortData and loadMoreData send the direction
     * integer of the active column instead.
     */
    private String sort = "0";//排序方式
    /**
     * Page requested next; reset to 1 by every sort, discount, refresh and result reload, advanced
     * before a load-more and wound back if that request fails.
     */
    private int pageIndex = 1;//起始页  1
    /**
     * Kept as a string for the request map; loadMoreData parses it to tell a full page from a
     * short one.
     */
    private String pageSize = "10";//每页条数
    /**
     * Never reassigned, so sortData always sends an empty value; the other request methods send
     * their own havehead parameter, which hides this field.
     */
    private String havehead = "";//是否有头部数据
    /*---------------------------------获取商品-------------------------------------*/
    private float alpha = 1;

    /**
     * Direction flags, each 0 or 1; the active column's flag is sent as sort. Clicking a column
     * resets the other three to 1 and flips its own, so a first click on a reset column gives 0
     * and an up arrow.
     */
    private int sortZH = 1;//综合排序
    private int sortXL = 1;//销量
    private int sortJG = 1;//价格
    private int sortZK = 1;//折扣

    /**
     * Order matters: views are injected before initView touches them, the screen is registered
     * with the application and removed again in onDestroy, the dialog exists before sortData can
     * check it, and initData fetches the first page with the initial filter values.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        // On API 21 and later the content is laid out under a transparent status bar, so the
        // header area draws behind it; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {//5.0及以上
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        ActionBar actionBar = getSupportActionBar();
        // The system action bar is hidden because the layout supplies its own header and search
        // row.
        actionBar.hide();
        initView();
        dialog = new LoadingDialog(this);
        // pageIndex still holds its initial 1 here, which initData relies on since it does not
        // reset it.
        initData("");
    }

    /**
     * Wires every clickable view to onClick, sizes the empty placeholder, builds the category menu
     * and installs the scroll and refresh listeners; it runs after injection and before the first
     * request.
     */
    private void initView() {
        productListToShow = new ArrayList<>();
        flag = getIntent().getIntExtra("flag", 0);
        // Both copies of each sort header and discount chip are registered, so onClick has to
        // handle the inline ids as well as the _show ids.
        searchView.setOnClickListener(this);
        rl_gouwuche.setOnClickListener(this);
        rl_dingdan.setOnClickListener(this);
        rl_geren.setOnClickListener(this);

        zonghe_show.setOnClickListener(this);
        xiaoliang_show.setOnClickListener(this);
        jiage_show.setOnClickListener(this);
        zhekou_show.setOnClickListener(this);

        zonghe.setOnClickListener(this);
        xiaoliang.setOnClickListener(this);
        jiage.setOnClickListener(this);
        zhekou.setOnClickListener(this);

        zhekou_i_1.setOnClickListener(this);
        zhekou_i_2.setOnClickListener(this);
        zhekou_i_3.setOnClickListener(this);
        zhekou_i_4.setOnClickListener(this);

        zhekou_i_1_show.setOnClickListener(this);
        zhekou_i_2_show.setOnClickListener(this);
        zhekou_i_3_show.setOnClickListener(this);
        zhekou_i_4_show.setOnClickListener(this);
        //设置灰色框的高度    屏幕高度 - 头部搜索框 -底部 - 排序框
        WindowManager wm1 = getWindowManager();
        int windowHeight = wm1.getDefaultDisplay().getHeight();
        int height1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());//搜索框高度
        int height2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());//底部高度
        int height3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, getResources().getDisplayMetrics());//排序框高度
        // Example: a 1920 px tall display at density 3 gives 110dp = 330, 40dp = 120 and 55dp =
        // 165 px, so the placeholder becomes 1920 - 330 - 120 - 165 = 1305 px tall.
        int empty_height = windowHeight - height1 - height2 - height3;
        // The cast requires the placeholder's parent to be a RelativeLayout; any other parent type
        // would throw ClassCastException here.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) empty.getLayoutParams();
        linearParams.height = empty_height;//设置高度
        empty.setLayoutParams(linearParams);

        // The search row starts slightly see-through and its background fully transparent, so the
        // banner shows behind it until onScroll raises the background alpha.
        rl_search.setAlpha(0.8f);
        search_bg.setAlpha(0f);

        // Five columns lay the ten getMenu entries out in two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);//每行显示的数目
        recyclerView_menu.setLayoutManager(gridLayoutManager);//设置为gridview形式
        final AdapterGiftMenu adapterGiftMenu = new AdapterGiftMenu(mContext, getMenu());
        recyclerView_menu.setAdapter(adapterGiftMenu);
        adapterGiftMenu.setOnItemClickLitener(new AdapterGiftMenu.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position + 1 becomes the cateId, so getMenu's order must follow the server's
                // category numbering; tapping the first entry, position 0, sends "1". If the child
                // returns result code 999, onActivityResult reloads the first page.
                startActivityForResult(new Intent(mContext, GoodsResultActivity.class)
                        .putExtra("cateId", String.valueOf(position + 1))
                        .putExtra("goodsName", ""), 999);
            }
        });

        //setOnScrollChanged
        scrollView.setOnScrollChanged(new MyScrollView.OnScrollChanged() {
            @Override
            public void onScroll(int l, int t, int oldl, int oldt) {
                /******************搜索框的背景渐变*******************/
                if (oldt > 300) {//设置渐变高度
                    // The threshold is 300 raw pixels, not dp, so the switch point moves with
                    // screen density; setAlpha ignores repeats, so only crossing the threshold
                    // changes the view.
                    setAlpha(1);//全不透明
                } else {
                    setAlpha(0);//全透明
                }
                /*******************************************/

                /******************悬停table*******************/
                //屏幕减去title+table的高度
                int height_title = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                // Threshold is the stored screen y of ll minus 70dp: with ll at 900 px and density
                // 3 the pinned copies appear once oldt exceeds 900 - 210 = 690. While
                // mainStickyHeight is still 0 the threshold is negative and the pinned copies show
                // at any offset.
                int height = SharePreUtil.getInteger(mContext, "mainStickyHeight", 0) - height_title;
                if (oldt > height) {
                    ll2.setVisibility(View.VISIBLE);
                    ll3.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE keeps the inline bar's space in the scroll
                    // content, so hiding it does not shift the offsets this check depends on.
                    ll.setVisibility(View.INVISIBLE);
                } else {
                    ll2.setVisibility(View.GONE);
                    ll3.setVisibility(View.GONE);
                    ll.setVisibility(View.VISIBLE);
                }
                /***********************************************/
            }
        });

        smartRefresh.setHeaderHeight(60);
        smartRefresh.setOnMultiPurposeListener(new OnMultiPurposeListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // Fades the header out as the pull deepens: percent 0.4 gives alpha 0.6, and
                // anything beyond 1 is clamped so alpha stops at 0 rather than going negative.
                rl.setAlpha(1 - Math.min(percent, 1));
            }

            // This and the other empty callbacks are required by OnMultiPurposeListener; only
            // header movement, load-more and refresh do any work.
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
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {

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
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                // Advanced before the request so the map carries the next page: from 1 it asks for
                // 2, and loadMoreData winds it back to 1 on failure so the next pull retries the
                // same page.
                pageIndex += 1;
                // Load-more is the only request that sends havehead "1".
                loadMoreData(refreshLayout, "1");
            }

            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // Refresh restores the default ordering: list cleared, page 1, sortName and sort
                // "0", the other three directions 1 and sortZH 0 as in initData, so the next click
                // on zonghe toggles it to 1. cateId, priceId and the price bounds keep their
                // values.
                productListToShow.clear();
                //恢复初始状态
                pageIndex = 1;
                sortName = "0";
                sort = "0";
                sortJG = 1;
                sortXL = 1;
                sortZK = 1;
                sortZH = 0;
                dicRate = "0";
                // All twelve arrows are hidden and zonghe in both bars turns red, while the other
                // headers go back to the normal text colour.
                arrow_xiaoliang_down_show.setVisibility(View.GONE);
                arrow_xiaoliang_up_show.setVisibility(View.GONE);
                arrow_jiage_down_show.setVisibility(View.GONE);
                arrow_jiage_up_show.setVisibility(View.GONE);
                arrow_zhekou_down_show.setVisibility(View.GONE);
                arrow_zhekou_up_show.setVisibility(View.GONE);

                arrow_xiaoliang_down.setVisibility(View.GONE);
                arrow_xiaoliang_up.setVisibility(View.GONE);
                arrow_jiage_down.setVisibility(View.GONE);
                arrow_jiage_up.setVisibility(View.GONE);
                arrow_zhekou_down.setVisibility(View.GONE);
                arrow_zhekou_up.setVisibility(View.GONE);
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));

                zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);//商品上面的折扣   1-4折   选中框变灰色
                zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);

                zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);//商品上面的折扣   1-4折   选中框变灰色  ----显示部分
                zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                // The refresh indicator is finished from refreshData's callbacks, whether the
                // request succeeds, returns a bad code or fails.
                refreshData(refreshLayout, "");
            }
        });
    }

    //获得焦点时记录排序栏在屏幕上的位置，用于悬停判断
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            int mainStickyHeight = SharePreUtil.getInteger(mContext, "mainStickyHeight", 0);
            if (mainStickyHeight == 0) {
                int[] position = new int[2];
                ll.getLocationOnScreen(position);
                // This is a screen y, not a position inside the scroll content; onScroll subtracts
                // the 70dp title height from it.
                int stickyScreenHeight = position[1];
                SharePreUtil.putInteger(mContext, "mainStickyHeight", stickyScreenHeight);
            }
        }
    }

    /**
     * Called from onScroll with 0 or 1; the comparison with the cached alpha skips redundant view
     * updates on every scroll step.
     */
    public void setAlpha(float alpha) {
        if (alpha != this.alpha) {
            this.alpha = alpha;
            search_bg.setAlpha(alpha);
        }
    }

    //下拉刷新
    private void refreshData(final RefreshLayout refreshLayout, String havehead) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateIndex");
        // A missing userId is sent as an empty string rather than left out of the map.
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));// 用户Id
        map.put("cateId", cateId);//商品分类
        map.put("priceId", priceId);//价格区间
        map.put("minPrice", minPrice);//设置价格区间后的最小值
        map.put("maxPrice", maxPrice);//设置价格区间后的最大值
        map.put("dicRate", dicRate);//折扣比  0不限折扣
        map.put("sortName", sortName);//排序
        map.put("sort", sort);//排序方式
        map.put("pageIndex", "" + pageIndex);// 起始页 1
        map.put("pageSize", pageSize);// 每页大小10
        map.put("havehead", havehead);
        Xutils.getInstance().post(URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GiftMainResponse response = new Gson().fromJson(result, GiftMainResponse.class);
                if ("1".equals(response.getCode())) {
                    showData(response);
                    refreshLayout.finishRefresh(1000, true);
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                    refreshLayout.finishRefresh(0, false);
                }
            }

            @Override
            public void onError(Throwable ex) {
                refreshLayout.finishRefresh(0, false);
            }
        });
    }


    //加载更多数据
    private void loadMoreData(final RefreshLayout refreshLayout, String havehead) {
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateIndex");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));// 用户Id
        map.put("cateId", cateId);//商品分类
        map.put("priceId", priceId);//价格区间
        map.put("minPrice", minPrice);//设置价格区间后的最小值
        map.put("maxPrice", maxPrice);//设置价格区间后的最大值
        map.put("dicRate", dicRate);//折扣比  0不限折扣
        map.put("sortName", sortName);//排序
        if ("0".equals(sortName)) {
            map.put("sort", String.valueOf(sortZH));//排序方式
        } else if ("1".equals(sortName)) {
            map.put("sort", String.valueOf(sortXL));//排序方式
        } else if ("2".equals(sortName)) {
            map.put("sort", String.valueOf(sortJG));//排序方式
        } else if ("3".equals(sortName)) {
            map.put("sort", String.valueOf(sortZK));//排序方式
        }
        map.put("pageIndex", "" + pageIndex);// 起始页 1
        map.put("pageSize", pageSize);// 每页大小10
        map.put("havehead", havehead);
        Xutils.getInstance().post(URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GiftMainResponse response = new Gson().fromJson(result, GiftMainResponse.class);
                if ("1".equals(response.getCode())) {
                    // Page outcome with pageSize "10": exactly 10 items are appended and loading
                    // finishes normally; 1 to 9 are appended and loading finishes with success
                    // true; 0 appends nothing and pageIndex stays advanced, so a page 3 that comes
                    // back empty leaves the next pull asking for 4.
                    if (response.getProductList().size() == Integer.valueOf(pageSize)) {
                        productListToShow.addAll(response.getProductList());
                        refreshLayout.finishLoadMore(1000);
                        // Notified after the append so the grid picks up the new rows at the end
                        // of the shared list.
                        adapterGiftMain.notifyDataSetChanged();
                    } else if (response.getProductList().size() > 0 && response.getProductList().size() < Integer.valueOf(pageSize)) {
                        productListToShow.addAll(response.getProductList());
                        adapterGiftMain.notifyDataSetChanged();
                        refreshLayout.finishLoadMore(1000, true, false);
                    } else {
                        refreshLayout.finishLoadMore(1000, true, false);//最后一页
                    }
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                    // Undoes the increment from onLoadMore so a retry requests the same page
                    // again.
                    pageIndex -= 1;
                    refreshLayout.finishLoadMore(0, false, false);
                }
            }

            @Override
            public void onError(Throwable ex) {
                pageIndex -= 1;
                refreshLayout.finishLoadMore(0, false, false);
            }
        });
    }


    //初始化数据，默认综合
    private void initData(String havehead) {
        sortName = "0";//排序
        sort = "0";//排序方式
        sortZH = 0;
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateIndex");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));// 用户Id
        map.put("cateId", cateId);//商品分类
        map.put("priceId", priceId);//价格区间
        map.put("minPrice", minPrice);//设置价格区间后的最小值
        map.put("maxPrice", maxPrice);//设置价格区间后的最大值
        map.put("dicRate", dicRate);//折扣比  0不限折扣
        map.put("sortName", sortName);//排序
        map.put("sort", sort);//排序方式
        map.put("pageIndex", "" + pageIndex);// 起始页 1
        map.put("pageSize", pageSize);// 每页大小10
        map.put("havehead", havehead);
        Xutils.getInstance().post(URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                GiftMainResponse response = new Gson().fromJson(result, GiftMainResponse.class);
                if ("1".equals(response.getCode())) {
                    showData(response);
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {

            }
        });
    }

    /**
     * Appends the response page to the shared list, so callers must clear it first or products
     * repeat. Each call attaches a new two-column layout manager and a new adapter over
     * productListToShow, rewires item clicks, then refreshes banner, notice and cart badge from
     * the same response.
     */
    private void showData(GiftMainResponse response) {
        productList = response.getProductList();
        productListToShow.addAll(productList);
        // Nested scrolling is turned off so the grid scrolls along with the outer MyScrollView
        // instead of on its own.
        recyclerView_goods.setNestedScrollingEnabled(false);//设置嵌套滑动效果消失
        GridLayoutManager gridLayoutManager2 = new GridLayoutManager(mContext, 2);//每行显示2个数据item
        recyclerView_goods.setLayoutManager(gridLayoutManager2);//设置为gridview形式
        adapterGiftMain = new AdapterGiftMain(mContext, productListToShow);
        recyclerView_goods.setAdapter(adapterGiftMain);
        adapterGiftMain.setOnItemClickLitener(new AdapterGiftMain.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The product is looked up in productListToShow at click time, so the pid is
                // whatever the shared list holds at that position when tapped.
                startActivityForResult(new Intent(mContext, GoodsDetailsActivity.class).putExtra("pid", productListToShow.get(position).getPid()), 999);
            }
        });
        showBanner(response);
        //购物车
        if (null == response.getCartCount() || "".equals(response.getCartCount())) {
            shop_car_count.setVisibility(View.GONE);
        } else {
            if ("0".equals(response.getCartCount())) {
                shop_car_count.setVisibility(View.GONE);
            } else {
                shop_car_count.setText(response.getCartCount());
                shop_car_count.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示轮播
    private void showBanner(GiftMainResponse response) {
        final ArrayList<String> arrayList = new ArrayList<>();//传到Banner控件的imageUrl集合
        final List<ItemGiftBanner> bannerList = response.getBannerList();
        if (null != bannerList && bannerList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner_empty.setVisibility(View.INVISIBLE);
            for (int i = 0; i < bannerList.size(); i++) {
                arrayList.add(BASE_URL + bannerList.get(i).getPic());
            }
            //设置banner样式
            banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(arrayList);
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.DepthPage);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间（毫秒）
            banner.setDelayTime(5000);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(7);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            banner.setVisibility(View.INVISIBLE);
            banner_empty.setVisibility(View.VISIBLE);
        }
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The link is the banner's relative path joined to BASE_URL; the opened page also
                // receives the stored userId as a userid query parameter and the banner title as
                // its page name.
                String url = BASE_URL + bannerList.get(position).getUrl();
                if (!"".equals(url)) {
                    Intent help = new Intent(mContext, BaseWebActivity.class);
                    help.putExtra("url",
                            url + "?userid=" + SharePreUtil.getString(mContext, "userId", "")).putExtra("pageName", bannerList.get(position).getTitle());
                    startActivity(help);
                }
            }
        });
        tv_notice.setText(response.getNotic());
    }

    //首页菜单
    public List<Map<String, Object>> getMenu() {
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
     * Dispatches every click by view id. Sort headers set sortName, reset the other directions to
     * 1, toggle their own, update arrows and colours on both bars and re-query page 1 via
     * sortData. Discount chips toggle dicRate and re-query with the active column's direction.
     * Pinned headers and inline chips first scroll the content. The search box and bottom tabs
     * open other screens with request code 999.
     */
    @Override
    public void onClick(View v) {
        int location[];
        int y;
        //悬停栏的控件点击时，先把排序栏滚到标题下方
        switch (v.getId()) {
            case R.id.searchView:
                startActivityForResult(new Intent(mContext, GoodsSearchActivity.class), 999);
                break;
            case R.id.zonghe:
                sortName = "0";//排序
                sortJG = 1;
                sortXL = 1;
                sortZK = 1;
                // Both branches below hide all six arrows, so zonghe never shows an arrow and only
                // the direction sent to the server changes; from initData's 0 the first click
                // gives 1.
                if (sortZH == 0) {
                    sortZH = 1;
                } else {
                    sortZH = 0;
                }
                if (sortZH == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);

                } else if (sortZH == 1) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                // sortData clears the list and requests page 1 with the new direction.
                sortData(sortZH);
                break;
            case R.id.xiaoliang:
                sortName = "1";//排序
                sortZH = 1;
                sortJG = 1;
                sortZK = 1;
                // Starting from the reset value 1 the first click gives 0 and the up arrow; a
                // second click gives 1 and the down arrow.
                if (sortXL == 0) {
                    sortXL = 1;
                } else {
                    sortXL = 0;
                }
                if (sortXL == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.VISIBLE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.VISIBLE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                } else if (sortXL == 1) {
                    arrow_xiaoliang_down.setVisibility(View.VISIBLE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.VISIBLE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                sortData(sortXL);
                break;
            case R.id.jiage:
                // Same pattern as the xiaoliang case: reset the other three flags, flip this one,
                // show one jiage arrow on each bar and colour both jiage headers red.
                sortName = "2";//排序
                sortZH = 1;
                sortXL = 1;
                sortZK = 1;
                if (sortJG == 0) {
                    sortJG = 1;
                } else {
                    sortJG = 0;
                }
                if (sortJG == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.VISIBLE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.VISIBLE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                } else if (sortJG == 1) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.VISIBLE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.VISIBLE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                sortData(sortJG);
                break;
            case R.id.zhekou:
                // Same pattern again for zhekou, using sortName "3" and the zhekou arrows.
                sortName = "3";//排序
                sortZH = 1;
                sortJG = 1;
                sortXL = 1;
                if (sortZK == 0) {
                    sortZK = 1;
                } else {
                    sortZK = 0;
                }
                if (sortZK == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.VISIBLE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.VISIBLE);
                } else if (sortZK == 1) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.VISIBLE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.VISIBLE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                sortData(sortZK);
                break;
            //折扣的选中   1-4折，不可同时选中
            case R.id.zhekou_i_1_show:
                // Chip toggle rule: tapping the selected chip grays only it and clears dicRate to
                // "0"; tapping any other chip highlights it and grays the other three on both
                // bars. Example: with dicRate "2", tapping chip 1 sets "1", and tapping chip 1
                // again sets "0".
                if ("1".equals(dicRate)) {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "1";
                }
                pageIndex = 1;
                // Re-queries with the direction of whichever column is active, so a discount
                // change keeps the current ordering.
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            // Same toggle as chip 1, keyed on dicRate "2".
            case R.id.zhekou_i_2_show:
                if ("2".equals(dicRate)) {
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "2";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            // Same toggle keyed on dicRate "3".
            case R.id.zhekou_i_3_show:
                if ("3".equals(dicRate)) {
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "3";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            // Same toggle keyed on dicRate "4".
            case R.id.zhekou_i_4_show:
                if ("4".equals(dicRate)) {
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    dicRate = "4";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            case R.id.zhekou_i_1:
                location = new int[2];
                v.getLocationOnScreen(location);
                // Scrolls so the tapped chip sits 110dp from the top: a chip at 900 px on a
                // density-3 screen gives 900 - 330 = 570 px; a result of 0 or less means it is
                // already high enough and nothing scrolls.
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                if ("1".equals(dicRate)) {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "1";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            // Same scroll and toggle as chip 1, keyed on dicRate "2".
            case R.id.zhekou_i_2:
                location = new int[2];
                v.getLocationOnScreen(location);
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                if ("2".equals(dicRate)) {
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "2";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            // Same scroll and toggle, keyed on dicRate "3".
            case R.id.zhekou_i_3:
                location = new int[2];
                v.getLocationOnScreen(location);
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                if ("3".equals(dicRate)) {
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "3";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            // Same scroll and toggle, keyed on dicRate "4".
            case R.id.zhekou_i_4:
                location = new int[2];
                v.getLocationOnScreen(location);
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                if ("4".equals(dicRate)) {
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    dicRate = "0";
                } else {
                    zhekou_i_1.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4.setBackgroundResource(R.drawable.shape_bg_red_line);
                    zhekou_i_1_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_2_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_3_show.setBackgroundResource(R.drawable.shape_bg_gray);
                    zhekou_i_4_show.setBackgroundResource(R.drawable.shape_bg_red_line);
                    dicRate = "4";
                }
                pageIndex = 1;
                if ("0".equals(sortName)) {
                    sortData(sortZH);
                } else if ("1".equals(sortName)) {
                    sortData(sortXL);
                } else if ("2".equals(sortName)) {
                    sortData(sortJG);
                } else if ("3".equals(sortName)) {
                    sortData(sortZK);
                }
                break;
            case R.id.zonghe_show:
                location = new int[2];
                v.getLocationOnScreen(location);
                // Offset is the 70dp title height also used for the pinned threshold: a header at
                // 600 px with density 3 scrolls the content by 600 - 210 = 390 px.
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                sortName = "0";//排序
                sortJG = 1;
                sortXL = 1;
                sortZK = 1;
                if (sortZH == 0) {
                    sortZH = 1;
                } else {
                    sortZH = 0;
                }
                if (sortZH == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                } else if (sortZH == 1) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                sortData(sortZH);
                break;
            // After the same 70dp scroll this matches the inline xiaoliang case.
            case R.id.xiaoliang_show:
                location = new int[2];
                v.getLocationOnScreen(location);
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                sortName = "1";//排序
                sortZH = 1;
                sortJG = 1;
                sortZK = 1;
                if (sortXL == 0) {
                    sortXL = 1;
                } else {
                    sortXL = 0;
                }
                if (sortXL == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.VISIBLE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.VISIBLE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                } else if (sortXL == 1) {
                    arrow_xiaoliang_down.setVisibility(View.VISIBLE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.VISIBLE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                sortData(sortXL);
                break;
            // After the same scroll this matches the inline jiage case.
            case R.id.jiage_show:
                location = new int[2];
                v.getLocationOnScreen(location);
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                sortName = "2";//排序
                sortZH = 1;
                sortXL = 1;
                sortZK = 1;
                if (sortJG == 0) {
                    sortJG = 1;
                } else {
                    sortJG = 0;
                }
                if (sortJG == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.VISIBLE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.VISIBLE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                } else if (sortJG == 1) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.VISIBLE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.VISIBLE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                sortData(sortJG);
                break;
            // After the same scroll this matches the inline zhekou case.
            case R.id.zhekou_show:
                location = new int[2];
                v.getLocationOnScreen(location);
                y = location[1] - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, getResources().getDisplayMetrics());
                if (y > 0) {
                    scrollView.smoothScrollBy(0, y);
                }
                sortName = "3";//排序
                sortZH = 1;
                sortJG = 1;
                sortXL = 1;
                if (sortZK == 0) {
                    sortZK = 1;
                } else {
                    sortZK = 0;
                }
                if (sortZK == 0) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.GONE);
                    arrow_zhekou_up.setVisibility(View.VISIBLE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.GONE);
                    arrow_zhekou_up_show.setVisibility(View.VISIBLE);
                } else if (sortZK == 1) {
                    arrow_xiaoliang_down.setVisibility(View.GONE);
                    arrow_xiaoliang_up.setVisibility(View.GONE);
                    arrow_jiage_down.setVisibility(View.GONE);
                    arrow_jiage_up.setVisibility(View.GONE);
                    arrow_zhekou_down.setVisibility(View.VISIBLE);
                    arrow_zhekou_up.setVisibility(View.GONE);

                    arrow_xiaoliang_down_show.setVisibility(View.GONE);
                    arrow_xiaoliang_up_show.setVisibility(View.GONE);
                    arrow_jiage_down_show.setVisibility(View.GONE);
                    arrow_jiage_up_show.setVisibility(View.GONE);
                    arrow_zhekou_down_show.setVisibility(View.VISIBLE);
                    arrow_zhekou_up_show.setVisibility(View.GONE);
                }
                pageIndex = 1;
                zonghe_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zonghe.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                zhekou_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                zhekou.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                xiaoliang.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                xiaoliang_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                jiage_show.setTextColor(ContextCompat.getColor(mContext, R.color.app_text_color));
                sortData(sortZK);
                break;
            case R.id.rl_geren:
                // flag 0 closes this screen; otherwise PersonalActivity is brought forward,
                // CLEAR_TOP removing screens above an existing instance and SINGLE_TOP reusing
                // that instance.
                if (flag == 0) {
                    finish();
                } else {
                    startActivityForResult(new Intent(mContext, PersonalActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), 999);
                }
                break;
            case R.id.rl_gouwuche:
                // The cart screen receives flag 0 through its intent.
                startActivityForResult(new Intent(mContext, ShopCarActivity.class).putExtra("flag", 0), 999);
                break;
            case R.id.rl_dingdan:
                startActivityForResult(new Intent(mContext, OrderPayListActivity.class), 999);
                break;
        }
    }

    //排序
    private void sortData(int sort) {
        productListToShow.clear();
        if (adapterGiftMain != null) adapterGiftMain.notifyDataSetChanged();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetPlateIndex");
        map.put("userId", SharePreUtil.getString(mContext, "userId", ""));// 用户Id
        map.put("cateId", cateId);//商品分类
        map.put("priceId", priceId);//价格区间
        map.put("minPrice", minPrice);//设置价格区间后的最小值
        map.put("maxPrice", maxPrice);//设置价格区间后的最大值
        map.put("dicRate", dicRate);//折扣比  0不限折扣
        map.put("sortName", sortName);//排序
        // The sort parameter hides the string field of the same name, so the field is not what
        // gets sent here.
        map.put("sort", String.valueOf(sort));//排序方式
        map.put("pageIndex", "" + pageIndex);// 起始页 1
        map.put("pageSize", pageSize);// 每页大小10
        map.put("havehead", havehead);
        Xutils.getInstance().post(URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (dialog != null) {
                    if (dialog.isShowing()) dialog.dismiss();
                }
                GiftMainResponse response = new Gson().fromJson(result, GiftMainResponse.class);
                if ("1".equals(response.getCode())) {
                    // Only before the first successful load; showData then also fills the banner,
                    // notice and badge.
                    if (adapterGiftMain == null) {
                        showData(response);
                    } else {
                        productListToShow.addAll(response.getProductList());
                        adapterGiftMain.notifyDataSetChanged();
                    }
                    // Placeholder visibility follows this page alone, since the list was cleared
                    // before the request.
                    if (response.getProductList().size() > 0) {
                        empty.setVisibility(View.GONE);
                    } else {
                        empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (dialog != null) {
                    if (dialog.isShowing()) dialog.dismiss();
                }
            }
        });
    }

    /**
     * Any child finishing with result code 999 reloads the first page, whatever request code
     * started it; other result codes leave the screen as it is. initData resets the ordering
     * fields but not dicRate, the arrows or the header colours.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 999) {
            productListToShow.clear();
            pageIndex = 1;
            initData("");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here; every other key goes to the default implementation.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        if (flag == 0) {
            finish();
        } else {
            // Started without a result request, unlike the personal tab, so onActivityResult plays
            // no part on this path.
            startActivity(new Intent(mContext, PersonalActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        // Returning true consumes the key so the default back handling does not also run.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with AddActivity in onCreate so the application's activity list does not keep
        // holding this screen.
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
