package com.soldador.app.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.view.dialog.AddTipDialog;
import com.soldador.app.view.dialog.ReasonDialog;
import com.soldador.app.view.dialog.TuiKuanDialog;
import com.soldador.app.view.dialog.ZhongBaoDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.soldador.app.activity.OrderRows.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The take-out store's orders on the main screen: its four tabs and what each row does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TakeoutOrdersTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
        main = AppHost.openSettled(MainActivity.class);
    }

    @Test
    public void mainScreenShowsTheStoreAndItsNewOrders() throws Exception {
        assertTrue(AppHost.texts(main).containsAll(java.util.Arrays.asList("Takeout Store", "幸福路1号", "[ 营业中 ]")));
        assertEquals("2", ((TextView) main.findViewById(R.id.newsNum)).getText().toString());
        assertEquals("张三", text(row(R.id.tab1List, 0), R.id.userName));
        assertEquals("宫保鸡丁饭   X1", text(row(R.id.tab1List, 0), R.id.orderDetails));
        assertEquals("李四", text(row(R.id.tab1List, 1), R.id.userName));
    }

    @Test
    public void acceptingANewOrderMovesItToTheAcceptedTab() throws Exception {
        row(R.id.tab1List, 0).findViewById(R.id.btnAccept).performClick();

        assertTrue(AppHost.waitFor(() -> "13".equals(status("5001"))));
        AppHost.settle();
        assertEquals("接单成功", AppHost.toast());
        assertEquals(1, list(R.id.tab1List).getAdapter().getCount());
        AppHost.click(main, R.id.tab2);
        assertEquals(3, list(R.id.tab2List).getAdapter().getCount());
    }

    @Test
    public void refusingANewOrderAndARefusalTheServerTurnsDown() throws Exception {
        order("5001").addProperty("status", "13"); // accepted meanwhile on another device
        row(R.id.tab1List, 0).findViewById(R.id.btnRefuse).performClick();
        AppHost.settle();
        assertEquals("订单状态已改变", AppHost.toast());
        assertEquals(2, list(R.id.tab1List).getAdapter().getCount());

        row(R.id.tab1List, 1).findViewById(R.id.btnRefuse).performClick();
        assertTrue(AppHost.waitFor(() -> "6".equals(status("5002"))));
        AppHost.settle();
        assertEquals("已拒单", AppHost.toast());
        assertEquals(0, list(R.id.tab1List).getAdapter().getCount());
    }

    @Test
    public void theStoreDeliversAnAcceptedOrderItself() throws Exception {
        AppHost.click(main, R.id.tab2);
        assertEquals("已配送", text(row(R.id.tab2List, 0), R.id.btnRefuse));
        row(R.id.tab2List, 0).findViewById(R.id.btnRefuse).performClick();

        assertTrue(AppHost.waitFor(() -> "3".equals(status("5003"))));
        assertEquals("0", ShopServer.text(order("5003"), "shipStatus"));
        AppHost.settle();
        assertEquals(1, list(R.id.tab2List).getAdapter().getCount());
    }

    @Test
    public void anOutsideRiderTakesAnAcceptedOrderWithATip() throws Exception {
        AppHost.click(main, R.id.tab2);
        assertEquals("添加配送", text(row(R.id.tab2List, 1), R.id.btnAccept));
        row(R.id.tab2List, 1).findViewById(R.id.btnAccept).performClick();
        Dialog dialog = dialog(ZhongBaoDialog.class);

        assertEquals("4500米", text(dialog.findViewById(R.id.distance)));
        assertEquals("7.00元", text(dialog.findViewById(R.id.shipfee)));
        assertEquals("0", text(dialog.findViewById(R.id.tip)));
        ((EditText) dialog.findViewById(R.id.tip)).setText("2");
        dialog.findViewById(R.id.btnOk).performClick();

        assertTrue(AppHost.waitFor(() -> "3".equals(status("5004"))));
        assertEquals("1", ShopServer.text(order("5004"), "shipStatus"));
        assertEquals("2", ShopServer.text(order("5004"), "lastTip"));
        AppHost.settle();
        assertFalse(dialog.isShowing());
        assertEquals("已发起外送", AppHost.toast());
    }

    @Test
    public void outsideDeliveryIsOfferedOnlyToAStoreThatHasIt() throws Exception {
        AppHost.click(main, R.id.tab2);
        assertEquals(View.VISIBLE, row(R.id.tab2List, 0).findViewById(R.id.btnAccept).getVisibility());

        AppHost.store("101").addProperty("outdelivery", "0");
        main = AppHost.openSettled(MainActivity.class);
        AppHost.click(main, R.id.tab2);
        assertEquals(View.GONE, row(R.id.tab2List, 0).findViewById(R.id.btnAccept).getVisibility());
    }

    @Test
    public void addingATipMustRaiseTheLastOne() throws Exception {
        AppHost.click(main, R.id.tab3);
        View waiting = row(R.id.tab3List, 1);
        assertEquals(View.GONE, row(R.id.tab3List, 0).findViewById(R.id.addTip).getVisibility());
        waiting.findViewById(R.id.addTip).performClick();
        Dialog dialog = dialog(AddTipDialog.class);
        assertEquals("上次追加小费金额：2元", text(dialog.findViewById(R.id.lastTip)));

        EditText tip = dialog.findViewById(R.id.tip);
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入追加金额", AppHost.toast());
        tip.setText("2");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("每次追加小费额必须大于上一次", AppHost.toast());
        AppHost.settle();
        assertEquals("2", ShopServer.text(order("5006"), "lastTip"));

        tip.setText("3.5");
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(AppHost.waitFor(() -> "3.5".equals(ShopServer.text(order("5006"), "lastTip"))));
        AppHost.settle();
        assertEquals("追加小费成功", AppHost.toast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancellingADeliverySendsTheChosenOrTheTypedReason() throws Exception {
        AppHost.click(main, R.id.tab3);
        assertEquals("取消订单", text(row(R.id.tab3List, 1), R.id.btnRefuse));
        row(R.id.tab3List, 1).findViewById(R.id.btnRefuse).performClick();
        Dialog dialog = dialog(ReasonDialog.class);
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(AppHost.waitFor(() -> "13".equals(status("5006"))));
        assertEquals("配送员没来取货", ShopServer.text(order("5006"), "cancelReason"));
        AppHost.settle();
        assertEquals("已取消配送", AppHost.toast());

        row(R.id.tab3List, 1).findViewById(R.id.btnRefuse).performClick();
        Dialog typed = dialog(ReasonDialog.class);
        assertTrue(typed != dialog);
        ((CheckBox) typed.findViewById(R.id.ck2)).setChecked(true);
        assertEquals(View.VISIBLE, typed.findViewById(R.id.add_content).getVisibility());
        ((EditText) typed.findViewById(R.id.add_content)).setText("顾客改了地址");
        typed.findViewById(R.id.btnOk).performClick();
        assertTrue(AppHost.waitFor(() -> "13".equals(status("5007"))));
        assertEquals("顾客改了地址", ShopServer.text(order("5007"), "cancelReason"));
    }

    @Test
    public void anOverdueDeliveryIsRefunded() throws Exception {
        AppHost.click(main, R.id.tab3);
        assertEquals(View.GONE, row(R.id.tab3List, 0).findViewById(R.id.text2).getVisibility());
        View overdue = row(R.id.tab3List, 3);
        assertEquals("郑十", text(overdue, R.id.userName));
        overdue.findViewById(R.id.text2).performClick();
        Dialog dialog = dialog(TuiKuanDialog.class);
        assertEquals("确认退款给予客户5元现金补偿", text(dialog.findViewById(R.id.dialogTitle)));
        dialog.findViewById(R.id.close).performClick();

        assertTrue(AppHost.waitFor(() -> "6".equals(status("5008"))));
        AppHost.settle();
        assertEquals("退款成功", AppHost.toast());
        assertEquals(4, list(R.id.tab3List).getAdapter().getCount());
    }

    @Test
    public void newOrdersRefreshOnPullAndLoadMorePageByPage() throws Exception {
        // opened with 2 (a short page); 10 more come in
        JsonArray orders = AppHost.server().data().getAsJsonArray("orders");
        for (int i = 0; i < 10; i++) {
            JsonObject copy = order("5002").deepCopy();
            copy.addProperty("id", String.valueOf(5900 + i));
            orders.add(copy);
        }
        TwinklingRefreshLayout refresh = main.findViewById(R.id.tab1Refresh);
        refresh.startRefresh();
        assertTrue(AppHost.waitFor(() -> list(R.id.tab1List).getAdapter().getCount() == 10));
        assertEquals("12", ((TextView) main.findViewById(R.id.newsNum)).getText().toString());

        row(R.id.tab1List, 9);
        AppHost.dragUp(refresh);
        assertEquals(12, list(R.id.tab1List).getAdapter().getCount());
    }

    // ---- helpers ----

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private View row(int listId, int position) throws Exception {
        return OrderRows.row(list(listId), position);
    }

    private static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        assertTrue(AppHost.waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing()));
        return type.cast(ShadowDialog.getLatestDialog());
    }

    private static JsonObject order(String id) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("orders"), "id", id);
    }

    private static String text(View row, int id) {
        return text(row.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
