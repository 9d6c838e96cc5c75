package com.soldador.app.activity;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.fragment.DisountTab2Fragment;
import com.soldador.app.fragment.DisountTab3Fragment;
import com.soldador.app.fragment.DisountTab4Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.confirm;
import static com.soldador.app.AppHost.pickDate;
import static com.soldador.app.AppHost.row;
import static com.soldador.app.AppHost.text;
import static com.soldador.app.AppHost.type;
import static com.soldador.app.activity.Promotions.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Coupons: the tabs by date and count, on/off, a new coupon and who took one. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void couponsInUseTurnOffAreMadeAndShowWhoTookThem() throws Exception {
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        ((GridView) personal.findViewById(R.id.gridview)).performItemClick(null, 4, 4);
        Activity sales = AppHost.nextScreen();
        ((GridView) sales.findViewById(R.id.gridview)).performItemClick(null, 1, 1);
        Activity coupons = AppHost.nextScreen();
        assertTrue(coupons instanceof DiscountActivity);
        final ListView inUse = (ListView) coupons.findViewById(R.id.tab1List);
        assertTrue(AppHost.waitFor(() -> inUse.getAdapter().getCount() == 2));
        // newest first: 12 (off, unlimited) and 11 (on, 97 of 100 left)
        assertEquals("启用", text(row(inUse, 0), R.id.btnEnable));
        assertEquals("不限数量", text(row(inUse, 0), R.id.supCount));
        assertEquals("禁用", text(row(inUse, 1), R.id.btnEnable));
        assertEquals("97", text(row(inUse, 1), R.id.supCount));

        row(inUse, 1).findViewById(R.id.btnEnable).performClick();
        confirm("是否禁用该优惠券？");
        assertTrue(AppHost.waitFor(() -> "优惠券已禁用".equals(AppHost.toast())));
        assertEquals(0, coupon("11").get("status").getAsInt());
        assertTrue(AppHost.waitFor(() -> "启用".equals(text(row(inUse, 1), R.id.btnEnable))));

        // a new coupon from 2024-06-01 to 2099-06-28 is in use at once
        coupons.findViewById(R.id.pageFoot).performClick();
        Activity create = AppHost.nextScreen();
        assertTrue(create instanceof CreateDiscountActivity);
        type(create, R.id.useMoney, "4");
        type(create, R.id.limitMoney, "25");
        type(create, R.id.coupNum, "30");
        pickDate(create, R.id.startDate, 2024, 6, 1);
        pickDate(create, R.id.endDate, 2099, 6, 28);
        create.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "优惠券创建成功".equals(AppHost.toast())));
        assertTrue(create.isFinishing());
        JsonObject made = last();
        for (String field : new String[]{"storeId 101", "useMoney 4", "limitMoney 25", "coupNum 30", "endDate 2099-06-28"}) {
            assertEquals(field, field.split(" ")[0] + " " + ShopServer.text(made, field.split(" ")[0]));
        }
        assertTrue(AppHost.waitFor(() -> inUse.getAdapter().getCount() == 3));
        assertEquals("2024-06-01 至 2099-06-28", text(row(inUse, 0), R.id.startEnd));

        // who took coupon 11, and who used it
        row(inUse, 2).findViewById(R.id.btnDetails).performClick();
        Activity details = AppHost.nextScreen();
        final ListView taken = (ListView) details.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> taken.getAdapter().getCount() == 3));
        assertEquals("3", text(details.getWindow().getDecorView(), R.id.drawCount));
        assertEquals("1", text(details.getWindow().getDecorView(), R.id.usedCount));
        assertTrue(AppHost.texts(details).contains("member03"));
        details.findViewById(R.id.status_1).performClick();
        assertTrue(AppHost.waitFor(() -> taken.getAdapter().getCount() == 1));
        List<String> texts = AppHost.texts(details);
        assertTrue(texts.contains("member01") && texts.contains("2024-05-21 12:30"));
        assertFalse(texts.contains("member03"));
    }

    @Test
    public void eachTabShowsItsCouponsWithItsCount() throws Exception {
        DiscountActivity coupons = AppHost.openSettled(DiscountActivity.class);
        TabLayout tabs = (TabLayout) coupons.findViewById(R.id.tabs);
        tabs.getTabAt(1).select();
        final ListView notStarted = list(coupons, DisountTab2Fragment.class);
        assertTrue(AppHost.waitFor(() -> notStarted.getAdapter().getCount() == 1));
        assertEquals("50", text(row(notStarted, 0), R.id.supCount));
        assertNull(row(notStarted, 0).findViewById(R.id.btnDetails));

        tabs.getTabAt(2).select();
        AppHost.settle();
        final ListView allTaken = list(coupons, DisountTab3Fragment.class);
        assertTrue(AppHost.waitFor(() -> allTaken.getAdapter().getCount() == 1));
        assertEquals("1", text(row(allTaken, 0), R.id.supCount));
        assertEquals("8元", text(row(allTaken, 0), R.id.useMoney));

        tabs.getTabAt(3).select();
        AppHost.settle();
        final ListView expired = list(coupons, DisountTab4Fragment.class);
        assertTrue(AppHost.waitFor(() -> expired.getAdapter().getCount() == 1));
        assertEquals("2020-01-01 至 2020-12-31", text(row(expired, 0), R.id.startEnd));
        assertNull(row(expired, 0).findViewById(R.id.btnEnable));
    }

    @Test
    public void aNewCouponIsRefusedUntilItsDatesAmountsAndCountAreRight() throws Exception {
        Activity create = AppHost.openSettled(CreateDiscountActivity.class);
        int before = AppHost.server().data().getAsJsonArray("coupons").size();
        submit(create, "请设置优惠券开始时间");
        pickDate(create, R.id.startDate, 2024, 6, 1);
        pickDate(create, R.id.endDate, 2024, 5, 28);
        submit(create, "请检查结束时间");
        pickDate(create, R.id.endDate, 2024, 6, 1);
        submit(create, "请设置大于0的优惠券金额");
        type(create, R.id.useMoney, "30");
        submit(create, "使用优惠券的最低订单金额需大于0");
        type(create, R.id.limitMoney, "30");
        submit(create, "优惠券金额不得大于使用优惠券的最低订单金额");
        type(create, R.id.limitMoney, "50");
        type(create, R.id.coupNum, "0");
        assertEquals("", text(create.getWindow().getDecorView(), R.id.coupNum));
        submit(create, "请设置可被领取的总券数");
        type(create, R.id.coupNum, "abc");
        submit(create, "请检查可被领取的总券数");
        assertEquals(before, AppHost.server().data().getAsJsonArray("coupons").size());

        // unlimited sends -1; a one-day coupon is allowed
        ((CheckBox) create.findViewById(R.id.nolimit)).setChecked(true);
        create.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "优惠券创建成功".equals(AppHost.toast())));
        assertEquals("-1", ShopServer.text(last(), "coupNum"));
        assertEquals("2024-06-01", ShopServer.text(last(), "endDate"));
    }

    private static ListView list(DiscountActivity coupons, Class<? extends Fragment> tab) {
        return (ListView) AppHost.fragment(coupons, tab).getView().findViewById(R.id.tab1List);
    }

    private static JsonObject coupon(String id) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("coupons"), "id", id);
    }

    private static JsonObject last() throws Exception {
        JsonArray list = AppHost.server().data().getAsJsonArray("coupons");
        return list.get(list.size() - 1).getAsJsonObject();
    }
}
