package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Purchases.cartLine;
import static com.soldador.app.activity.Purchases.click;
import static com.soldador.app.activity.Purchases.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Browsing the gift purchase: the home, search, and a product put into the cart. */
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
        assertTrue(AppHost.texts(home).contains("平台采购商品满额包邮，欢迎选购"));
        assertEquals(9, list(home, R.id.recyclerView_goods).getAdapter().getItemCount());
        assertEquals("3", text(home, R.id.shop_car_count));

        ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent page = AppHost.nextStarted();
        assertEquals("新品上架", page.getStringExtra("pageName"));
        assertTrue(page.getStringExtra("url").endsWith("/help/plate1.html?userid=201"));

        // 服装配饰 (3)
        row(list(home, R.id.recyclerView_menu), 2).performClick();
        Activity category = AppHost.nextScreen();
        AppHost.settle();
        assertEquals(3, list(category, R.id.recyclerView).getAdapter().getItemCount());

        // a pull shows the server's goods as they are now, once each
        AppHost.server().data().getAsJsonObject("plateIndex").addProperty("notic", "周末满200包邮");
        AppHost.server().data().getAsJsonArray("plateProducts").remove(8);
        pull(home.findViewById(R.id.smartRefresh));
        AppHost.settle();
        assertTrue(AppHost.texts(home).contains("周末满200包邮"));
        assertFalse(AppHost.texts(home).contains("家用电水壶"));
        assertEquals(8, list(home, R.id.recyclerView_goods).getAdapter().getItemCount());
    }

    @Test
    public void searchListsTheGoodsWhoseNameHoldsTheWords() throws Exception {
        AppHost.openSettled(GiftPurchaseNewActivity.class).findViewById(R.id.searchView).performClick();
        Activity search = AppHost.nextScreen();
        search.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入商品名称", AppHost.toast());
        assertNull(AppHost.nextStarted());

        ((EditText) search.findViewById(R.id.edit_r)).setText("T恤");
        search.findViewById(R.id.tv_search).performClick();
        Activity result = AppHost.nextScreen();
        AppHost.settle();
        assertEquals(3, list(result, R.id.recyclerView).getAdapter().getItemCount());
        assertFalse(AppHost.texts(result).contains("蓝牙耳机"));
        row(list(result, R.id.recyclerView), 2).performClick();
        assertEquals(6, AppHost.nextStarted().getIntExtra("pid", 0));

        // the words are kept for the next search
        assertTrue(AppHost.texts(AppHost.open(GoodsSearchActivity.class)).contains("T恤"));
    }

    @Test
    public void chooseASpecificationCountAndAddressThenAddToTheCart() throws Exception {
        Activity details = product(4);
        assertEquals("纯棉T恤 红色 M", text(details, R.id.goodsName));
        assertEquals("山东省 济南市 天桥区 幸福路1号", text(details, R.id.tv_address));

        assertTrue(click(details.getWindow().getDecorView(), "白色"));
        AppHost.settle();
        assertEquals("纯棉T恤 白色 M", text(details, R.id.goodsName));

        // two: the server's fee for two by express
        details.findViewById(R.id.tv_4_2).performClick();
        AppHost.settle();
        assertEquals("10.0元", text(details, R.id.tv_prize));

        details.findViewById(R.id.rl_3).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(details).getNextStartedActivityForResult();
        Activity addresses = AppHost.open(ReceivingAddressActivity.class, asked.intent);
        AppHost.settle();
        row(list(addresses, R.id.recycler), 1).performClick();
        ShadowActivity chosen = Shadows.shadowOf(addresses);
        Shadows.shadowOf(details).receiveResult(asked.intent, chosen.getResultCode(), chosen.getResultIntent());
        assertEquals("北京市 北京市 朝阳区 建国路88号", text(details, R.id.tv_address));

        details.findViewById(R.id.is_ok).performClick();
        AppHost.settle();
        Dialog added = ShadowDialog.getLatestDialog();
        assertEquals("加入购物车成功", ((TextView) added.findViewById(R.id.tv_message)).getText().toString());
        JsonObject line = cartLine(6);
        assertEquals(2, line.get("buycount").getAsInt());
        assertEquals(2, line.get("said").getAsInt());
        assertEquals(1, line.get("storestid").getAsInt());
        added.findViewById(R.id.close).performClick();
        assertEquals(ShopCarActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void stockMinimumOrderAndShippingRules() throws Exception {
        Activity soldOut = product(2);
        assertEquals("已售罄", text(soldOut, R.id.stock));
        soldOut.findViewById(R.id.tv_4_2).performClick();
        assertEquals("库存不足！", AppHost.toast());
        soldOut.findViewById(R.id.is_ok).performClick();
        AppHost.settle();
        assertEquals("商务双肩包 灰色库存不足，剩余：0", AppHost.toast());
        assertEquals(5, AppHost.server().data().getAsJsonArray("plateCart").size());

        // sold by tens; by freight 30 for the first and 1 for each further one
        Activity tens = product(3);
        assertEquals("起订量10", text(tens, R.id.qiding));
        tens.findViewById(R.id.tv_4_2).performClick();
        AppHost.settle();
        assertEquals("20", text(tens, R.id.tv_count));
        tens.findViewById(R.id.tv_4_1).performClick();
        AppHost.settle();
        assertEquals("10", text(tens, R.id.tv_count));
        row(list(tens, R.id.recy), 1).performClick();
        AppHost.settle();
        assertEquals("39.0元", text(tens, R.id.tv_prize));
    }

    private static Activity product(int pid) throws Exception {
        Activity details = AppHost.open(GoodsDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("pid", pid));
        AppHost.settle();
        return details;
    }

    private static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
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
