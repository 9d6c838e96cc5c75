package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Browsing the gift purchase: the home's goods, banners, menus and refresh; the search. */
@RunWith(RobolectricTestRunner.class)
public class GiftBrowseTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void homeShowsTheServersGoodsBannersAndMenusAndRefreshes() throws Exception {
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        ((GridView) personal.findViewById(R.id.gridview2)).performItemClick(null, 0, 0);
        Activity home = AppHost.nextScreen();
        assertTrue(home instanceof GiftPurchaseNewActivity);
        AppHost.settle();

        List<String> texts = AppHost.texts(home);
        assertTrue(texts.contains("平台采购商品满额包邮，欢迎选购"));
        assertTrue(texts.contains("蓝牙耳机"));
        assertTrue(texts.contains("折扣：1.4"));
        assertEquals(9, goods(home).getAdapter().getItemCount());
        assertEquals("3", text(home, R.id.shop_car_count));

        // a banner opens its page for the user
        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent page = AppHost.nextStarted();
        assertEquals(BaseWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("新品上架", page.getStringExtra("pageName"));
        assertTrue(page.getStringExtra("url").endsWith("/help/plate1.html?userid=201"));

        // a menu lists its category: 服装配饰 (3)
        RecyclerView menus = (RecyclerView) home.findViewById(R.id.recyclerView_menu);
        menus.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity category = AppHost.nextScreen();
        assertEquals("3", category.getIntent().getStringExtra("cateId"));
        AppHost.settle();
        assertEquals(3, ((RecyclerView) category.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(AppHost.texts(category).contains("纯棉T恤 白色 M"));

        // pulling down shows the server's goods as they are now, once each
        AppHost.server().data().getAsJsonObject("plateIndex").addProperty("notic", "周末满200包邮");
        AppHost.server().data().getAsJsonArray("plateProducts").remove(8);
        pull(home.findViewById(R.id.smartRefresh));
        AppHost.settle();
        texts = AppHost.texts(home);
        assertTrue(texts.contains("周末满200包邮"));
        assertFalse(texts.contains("家用电水壶"));
        assertEquals(8, goods(home).getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheGoodsWhoseNameHoldsTheWords() throws Exception {
        GiftPurchaseNewActivity home = AppHost.openSettled(GiftPurchaseNewActivity.class);
        home.findViewById(R.id.searchView).performClick();
        Activity search = AppHost.nextScreen();
        assertTrue(search instanceof GoodsSearchActivity);

        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入商品名称", AppHost.toast());
        assertEquals(null, AppHost.nextStarted());

        ((EditText) search.findViewById(R.id.edit_r)).setText("T恤");
        search.findViewById(R.id.tv_search).performClick();
        Activity result = AppHost.nextScreen();
        assertTrue(result instanceof GoodsResultActivity);
        AppHost.settle();

        assertEquals("T恤", text(result, R.id.pageName));
        RecyclerView found = (RecyclerView) result.findViewById(R.id.recyclerView);
        assertEquals(3, found.getAdapter().getItemCount());
        List<String> texts = AppHost.texts(result);
        assertTrue(texts.contains("纯棉T恤 红色 M"));
        assertFalse(texts.contains("蓝牙耳机"));

        // a product found opens its details
        found.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = AppHost.nextStarted();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(6, details.getIntExtra("pid", 0));

        // the words are kept for the next search, and a search for nothing shows so
        Activity again = AppHost.open(GoodsSearchActivity.class);
        assertTrue(AppHost.texts(again).contains("T恤"));
        ((EditText) again.findViewById(R.id.edit_r)).setText("沙发");
        again.findViewById(R.id.tv_search).performClick();
        Activity none = AppHost.nextScreen();
        AppHost.settle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty).getVisibility());
    }

    private static RecyclerView goods(Activity home) {
        return (RecyclerView) home.findViewById(R.id.recyclerView_goods);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger pulling the refresh layout down and letting go. */
    private static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        for (int y = 40; y <= 800; y += 40) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 800, 0));
    }
}
