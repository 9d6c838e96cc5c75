package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Purchases.order;
import static com.soldador.app.activity.Purchases.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The cart: counts, the choice of lines, checkout with a note, and the order submitted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CartCheckoutTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void changeACountThenCheckOutOneLineWithANote() throws Exception {
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        ((GridView) personal.findViewById(R.id.gridview2)).performItemClick(null, 1, 1);
        Activity cart = AppHost.nextScreen();
        assertTrue(cart instanceof ShopCarActivity);
        AppHost.settle();
        assertTrue(AppHost.texts(cart).contains("库存不足，剩余：0"));
        // the user chooses: nothing is chosen at first
        assertEquals("合计：￥0", text(cart, R.id.tv_total));

        // only the backpack, two of them (free by express from two); the reload keeps the choice
        View backpack = row(cart, 0);
        tap(cart, backpack.findViewById(R.id.check_goods));
        assertEquals("结算(1)", text(cart, R.id.tv_settle));
        backpack.findViewById(R.id.tv_edit).performClick();
        backpack.findViewById(R.id.tv_jia).performClick();
        backpack.findViewById(R.id.tv_alter).performClick();
        AppHost.settle();
        assertEquals(2, record(1).get("buycount").getAsInt());
        assertEquals("x2", ((TextView) row(cart, 0).findViewById(R.id.tv_count)).getText().toString());
        assertEquals("结算(1)", text(cart, R.id.tv_settle));
        assertEquals("合计：￥278.6", text(cart, R.id.tv_total));
        cart.findViewById(R.id.tv_settle).performClick();
        Activity sure = AppHost.nextScreen();
        assertTrue(AppHost.texts(sure).contains("张三"));
        assertEquals("￥278.6", text(sure, R.id.tv_should_money));

        // a note for the order
        row(sure, 0).findViewById(R.id.ll_remark).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.edit_name)).setText(" 工作日送货 ");
        note.findViewById(R.id.tv_submit).performClick();
        assertFalse(note.isShowing());
        assertEquals("工作日送货", ((TextView) row(sure, 0).findViewById(R.id.tv_remark)).getText().toString());

        sure.findViewById(R.id.submit).performClick();
        Activity pay = AppHost.nextScreen();
        assertTrue(pay instanceof PayToListActivity);
        JsonObject order = order(pay.getIntent().getStringExtra("osn"));
        assertEquals(0, pay.getIntent().getIntExtra("isMain", -1));
        assertEquals("30", ShopServer.text(order, "orderState"));
        assertEquals("工作日送货", ShopServer.text(order, "buyerremark"));
        assertEquals("278.60", ShopServer.text(order, "allAmount"));
        assertNull(record(1));
        assertEquals(48, product(1).get("stock").getAsInt());
    }

    @Test
    public void theCartRefusesWhatCantBeOrdered() throws Exception {
        Activity cart = AppHost.openSettled(ShopCarActivity.class);

        // more than the stock
        View backpack = row(cart, 0);
        backpack.findViewById(R.id.tv_edit).performClick();
        ((TextView) backpack.findViewById(R.id.tv_count_input)).setText("51");
        backpack.findViewById(R.id.tv_alter).performClick();
        AppHost.settle();
        assertEquals("库存不足，剩余：50", AppHost.toast());
        assertEquals(1, record(1).get("buycount").getAsInt());

        // nothing chosen
        cart.findViewById(R.id.check_all).performClick();
        assertEquals("结算(3)", text(cart, R.id.tv_settle));
        cart.findViewById(R.id.check_all).performClick();
        assertEquals("结算(0)", text(cart, R.id.tv_settle));
        cart.findViewById(R.id.tv_settle).performClick();
        assertEquals("请选择要结算的商品", AppHost.toast());

        // the sold-out line chosen with the others
        row(cart, 2).performClick();
        row(cart, 0).performClick();
        assertEquals("结算(2)", text(cart, R.id.tv_settle));
        cart.findViewById(R.id.tv_settle).performClick();
        AppHost.settle();
        assertEquals("商务双肩包 灰色库存不足，剩余：0", AppHost.toast());
        assertNull(AppHost.nextStarted());
    }

    /** A finger's tap on the view where the screen shows it: the touch goes to whichever view takes it there. */
    private static void tap(Activity screen, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = screen.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject record(int recordid) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("plateCart"), "recordid", String.valueOf(recordid));
    }

    private static JsonObject product(int pid) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("plateProducts"), "pid", String.valueOf(pid));
    }
}
