package com.soldador.app.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Cash coupon recharge: a member found by user name gets the amount spent as credits. */
@RunWith(RobolectricTestRunner.class)
public class CashCouponRechargeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void aMemberFoundByNameIsCreditedTheAmount() throws Exception {
        SalesActivity sales = AppHost.openSettled(SalesActivity.class);
        ((GridView) sales.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
        final Activity recharge = AppHost.nextScreen();
        assertTrue(recharge instanceof CashCouponRechargeActivity);

        ((EditText) recharge.findViewById(R.id.ed_1)).setText("member02");
        recharge.findViewById(R.id.query).performClick();
        assertTrue(AppHost.waitFor(() -> "李四".equals(text(recharge, R.id.ed_2))));
        assertEquals("小李", text(recharge, R.id.ed_3));

        ((EditText) recharge.findViewById(R.id.ed_4)).setText("100");
        recharge.findViewById(R.id.submit).performClick();
        assertTrue(AppHost.waitFor(() -> "充值成功".equals(AppHost.toast())));
        assertEquals("115.00", ShopServer.text(member("member02"), "credits"));
        JsonObject record = AppHost.server().data().getAsJsonArray("creditRecords").get(0).getAsJsonObject();
        assertEquals("101", ShopServer.text(record, "storeId"));
        assertEquals("100.00", ShopServer.text(record, "allMoney"));
        // the form is ready for the next member
        assertEquals("", text(recharge, R.id.ed_1));
        assertTrue(recharge.findViewById(R.id.ed_1).isEnabled());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.query).getVisibility());
        assertEquals(View.GONE, recharge.findViewById(R.id.rl_2).getVisibility());
    }

    @Test
    public void noNameAnUnknownMemberNoAmountOrNoughtAreRefused() throws Exception {
        final Activity recharge = AppHost.openSettled(CashCouponRechargeActivity.class);
        recharge.findViewById(R.id.query).performClick();
        assertEquals("请输入用户名", AppHost.toast());

        ((EditText) recharge.findViewById(R.id.ed_1)).setText("nobody");
        recharge.findViewById(R.id.query).performClick();
        assertTrue(AppHost.waitFor(() -> "用户不存在".equals(AppHost.toast())));
        assertEquals(View.GONE, recharge.findViewById(R.id.rl_2).getVisibility());

        ((EditText) recharge.findViewById(R.id.ed_1)).setText("member01");
        recharge.findViewById(R.id.query).performClick();
        assertTrue(AppHost.waitFor(() -> "张三".equals(text(recharge, R.id.ed_2))));
        recharge.findViewById(R.id.submit).performClick();
        assertEquals("请输入消费金额", AppHost.toast());
        ((EditText) recharge.findViewById(R.id.ed_4)).setText("0");
        recharge.findViewById(R.id.submit).performClick();
        assertTrue(AppHost.waitFor(() -> "消费金额需大于0".equals(AppHost.toast())));
        // a refusal keeps the member on the form
        assertEquals("member01", text(recharge, R.id.ed_1));
        assertEquals("0.00", ShopServer.text(member("member01"), "credits"));
        assertEquals(0, AppHost.server().data().getAsJsonArray("creditRecords").size());
    }

    private static JsonObject member(String userName) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("members"), "userName", userName);
    }
}
