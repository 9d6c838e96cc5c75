package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Purchases.cartLine;
import static com.soldador.app.activity.Purchases.order;
import static com.soldador.app.activity.Purchases.orderInItsPayTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The store's purchase orders: the tabs, an order's details and what can be done with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PurchaseOrdersTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void trackReceiveAndBuyAgainAnOrderFromItsTab() throws Exception {
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        ((GridView) personal.findViewById(R.id.gridview2)).performItemClick(null, 2, 2);
        Activity orders = AppHost.nextScreen();
        AppHost.settle();
        assertEquals(6, tab(orders, 0).getAdapter().getCount());
        assertTrue(AppHost.texts(orders).contains("订单号：PO0001"));

        orders.findViewById(R.id.tab4).performClick();
        AppHost.settle();
        ListView toReceive = tab(orders, 3);
        assertEquals(1, toReceive.getAdapter().getCount());
        toReceive.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(orders).getNextStartedActivityForResult();
        Activity details = AppHost.open(OrderDetailsActivity.class, asked.intent);
        AppHost.settle();
        assertEquals("待收货", text(details, R.id.tv_status));
        assertEquals("￥101.00", text(details, R.id.tv_money_should));
        assertEquals("订单跟踪", text(details, R.id.btn_1));

        details.findViewById(R.id.btn_1).performClick();
        Activity flow = AppHost.nextScreen();
        AppHost.settle();
        assertEquals("ZT7700112233", text(flow, R.id.tv_peisong_number));
        assertTrue(AppHost.texts(flow).contains("平台已发货，快递单号：ZT7700112233"));
        assertTrue(AppHost.texts(flow).contains("【济南市】快件已到达天桥区营业点，正在派送"));

        assertEquals("确认收货", text(details, R.id.btn_2));
        confirm(details, R.id.btn_2);
        assertEquals("确认收货成功", AppHost.toast());
        assertEquals("140", ShopServer.text(order("PO0003"), "orderState"));
        assertEquals("已完成", text(details, R.id.tv_status));

        // back in the tab, the order has moved on
        details.findViewById(R.id.btnBack).performClick();
        ShadowActivity closed = Shadows.shadowOf(details);
        Shadows.shadowOf(orders).receiveResult(asked.intent, closed.getResultCode(), closed.getResultIntent());
        AppHost.settle();
        assertEquals(0, toReceive.getAdapter().getCount());

        assertEquals("再次购买", text(details, R.id.btn_1));
        details.findViewById(R.id.btn_1).performClick();
        AppHost.settle();
        assertEquals(ShopCarActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertEquals(3, cartLine(4).get("buycount").getAsInt());
        assertEquals(2, cartLine(5).get("buycount").getAsInt());
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelledInItsTime() throws Exception {
        // past its pay time an unpaid order offers nothing
        Activity late = details("1");
        assertEquals("已过期", text(late, R.id.tv_time));
        assertEquals(View.GONE, late.findViewById(R.id.rl_bottom).getVisibility());

        String osn = orderInItsPayTime();
        Activity details = details(ShopServer.text(order(osn), "oid"));
        assertEquals("待付款", text(details, R.id.tv_status));
        assertTrue(text(details, R.id.tv_time).matches("0时(29|30)分\\d+秒"));

        assertEquals("去支付", text(details, R.id.btn_2));
        details.findViewById(R.id.btn_2).performClick();
        Intent pay = AppHost.nextStarted();
        assertEquals(PayToListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(osn, pay.getStringExtra("osn"));

        assertEquals("取消订单", text(details, R.id.btn_1));
        confirm(details, R.id.btn_1);
        assertEquals("订单已取消", AppHost.toast());
        assertEquals("200", ShopServer.text(order(osn), "orderState"));
        assertEquals(51, ShopServer.find(AppHost.server().data().getAsJsonArray("plateProducts"), "pid", "1").get("stock").getAsInt());
        assertEquals("已取消", text(details, R.id.tv_status));
    }

    @Test
    public void afterSalesAreAskedWithAPictureAndCanBeWithdrawn() throws Exception {
        Activity details = details("2");
        assertEquals("申请售后", text(details, R.id.btn_2));
        details.findViewById(R.id.btn_2).performClick();
        AppHost.settle();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(details).getNextStartedActivityForResult();
        ApplyServiceActivity apply = AppHost.open(ApplyServiceActivity.class, asked.intent);
        assertEquals("PO0002", text(apply, R.id.tv_order));

        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写问题描述", AppHost.toast());
        ((TextView) apply.findViewById(R.id.edit_question)).setText("杯盖漏水");
        apply.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择售后类型", AppHost.toast());

        apply.findViewById(R.id.rl_1).performClick();
        View kinds = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final RecyclerView types = (RecyclerView) kinds.findViewById(R.id.recycler);
        AppHost.waitFor(() -> types.findViewHolderForAdapterPosition(2) != null);
        types.findViewHolderForAdapterPosition(2).itemView.performClick();
        kinds.findViewById(R.id.btnOk).performClick();
        assertEquals("换货", text(apply, R.id.type_name));

        // a picture picked, as the image picker hands it back; it is compressed before it goes
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture());
        apply.onActivityResult(1, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        assertTrue(AppHost.waitFor(() -> apply.findViewById(R.id.add_picture_iv0_no).getVisibility() == View.VISIBLE));

        apply.findViewById(R.id.tv_submit).performClick();
        AppHost.settle();
        assertEquals("售后申请已提交", AppHost.toast());
        JsonObject refund = order("PO0002").getAsJsonObject("refund");
        assertEquals("3", ShopServer.text(refund, "typeid"));
        assertEquals("杯盖漏水", ShopServer.text(refund, "remark"));
        assertTrue(ShopServer.text(refund, "img1").length() > 100);

        ShadowActivity done = Shadows.shadowOf(apply);
        Shadows.shadowOf(details).receiveResult(asked.intent, done.getResultCode(), done.getResultIntent());
        AppHost.settle();
        assertEquals("售后申请处理中", text(details, R.id.tv_2));
        assertEquals("取消售后", text(details, R.id.btn_2));
        confirm(details, R.id.btn_2);
        assertEquals("售后申请已取消", AppHost.toast());
        assertEquals("3", ShopServer.text(order("PO0002").getAsJsonObject("refund"), "state"));
        assertEquals("申请售后", text(details, R.id.btn_2));
    }

    /** The list on a tab's page. */
    private static ListView tab(Activity orders, int tab) {
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewpager);
        return (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.listView);
    }

    /** An order's details, as its tab opens them. */
    private static Activity details(String oid) throws Exception {
        JsonObject order = ShopServer.find(AppHost.server().data().getAsJsonArray("plateOrders"), "oid", oid);
        Activity details = AppHost.open(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("oid", oid).putExtra("osn", ShopServer.text(order, "osn")));
        AppHost.settle();
        return details;
    }

    /** Clicks the button and answers "确定" to its question. */
    private static void confirm(Activity details, int button) throws Exception {
        details.findViewById(button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        AppHost.settle();
    }

    /** A photo of some hundreds of KB, as the image picker saves one. */
    private static String picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt(0xFFFFFF));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
