package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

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
        DiscountActivity coupons = AppHost.openSettled(DiscountActivity.class);
        final ListView inUse = (ListView) coupons.findViewById(R.id.tab1List);
        assertTrue(AppHost.waitFor(() -> inUse.getAdapter().getCount() == 2));
        // newest first: 12 (off, unlimited) and 11 (on, 97 of 100 left)
        assertEquals("启用", button(inUse, 0, R.id.btnEnable).getText().toString());
        assertEquals("不限数量", text(row(inUse, 0), R.id.supCount));
        assertEquals("禁用", button(inUse, 1, R.id.btnEnable).getText().toString());
        assertEquals("97", text(row(inUse, 1), R.id.supCount));
        assertEquals("2024-01-01 至 2099-12-31", text(row(inUse, 1), R.id.startEnd));

        // turning coupon 11 off, after the question
        button(inUse, 1, R.id.btnEnable).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否禁用该优惠券？", text(ask.findViewById(R.id.dialogMessage)));
        ask.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "优惠券已禁用".equals(AppHost.toast())));
        assertEquals(0, coupon("11").get("status").getAsInt());
        assertTrue(AppHost.waitFor(() -> "启用".equals(button(inUse, 1, R.id.btnEnable).getText().toString())));

        // a new coupon from 2024-06-01 to 2099-06-28 is in use at once
        coupons.findViewById(R.id.pageFoot).performClick();
        Activity create = AppHost.nextScreen();
        assertTrue(create instanceof CreateDiscountActivity);
        ((EditText) create.findViewById(R.id.useMoney)).setText("4");
        ((EditText) create.findViewById(R.id.limitMoney)).setText("25");
        ((EditText) create.findViewById(R.id.coupNum)).setText("30");
        pickDate(create, R.id.startDate, 2024, 6, 1);
        pickDate(create, R.id.endDate, 2099, 6, 28);
        assertEquals("2024-06-01", text(create.findViewById(R.id.startDate)));
        create.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "优惠券创建成功".equals(AppHost.toast())));
        assertTrue(create.isFinishing());
        JsonObject made = last("coupons");
        assertEquals("101", ShopServer.text(made, "storeId"));
        assertEquals("4", ShopServer.text(made, "useMoney"));
        assertEquals("25", ShopServer.text(made, "limitMoney"));
        assertEquals("30", ShopServer.text(made, "coupNum"));
        assertEquals("2024-06-01", ShopServer.text(made, "startDate"));
        assertEquals("2099-06-28", ShopServer.text(made, "endDate"));
        assertTrue(AppHost.waitFor(() -> inUse.getAdapter().getCount() == 3));
        assertEquals("2024-06-01 至 2099-06-28", text(row(inUse, 0), R.id.startEnd));

        // who took coupon 11, and who used it
        button(inUse, 2, R.id.btnDetails).performClick();
        Activity details = AppHost.nextScreen();
        assertEquals("11", details.getIntent().getStringExtra("coupId"));
        final ListView taken = (ListView) details.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> taken.getAdapter().getCount() == 3));
        assertEquals("3", text(details.findViewById(R.id.drawCount)));
        assertEquals("1", text(details.findViewById(R.id.usedCount)));
        assertTrue(AppHost.texts(details).contains("member03"));
        details.findViewById(R.id.status_1).performClick();
        assertTrue(AppHost.waitFor(() -> taken.getAdapter().getCount() == 1));
        List<String> texts = AppHost.texts(details);
        assertTrue(texts.contains("member01"));
        assertTrue(texts.contains("2024-05-21 12:30"));
        assertFalse(texts.contains("member03"));
    }

    @Test
    public void eachTabShowsItsCouponsWithItsCountAndAnOffCouponTurnsOn() throws Exception {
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
        assertEquals("8", text(row(allTaken, 0), R.id.useMoney).replace("元", ""));

        tabs.getTabAt(3).select();
        AppHost.settle();
        final ListView expired = list(coupons, DisountTab4Fragment.class);
        assertTrue(AppHost.waitFor(() -> expired.getAdapter().getCount() == 1));
        assertEquals("2020-01-01 至 2020-12-31", text(row(expired, 0), R.id.startEnd));
        assertNull(row(expired, 0).findViewById(R.id.btnEnable));

        // coupon 12 is off: the button asks to turn it on
        tabs.getTabAt(0).select();
        final ListView inUse = (ListView) coupons.findViewById(R.id.tab1List);
        assertTrue(AppHost.waitFor(() -> inUse.getAdapter().getCount() == 2));
        button(inUse, 0, R.id.btnEnable).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否启用该优惠券？", text(ask.findViewById(R.id.dialogMessage)));
        ask.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "优惠券已启用".equals(AppHost.toast())));
        assertEquals(1, coupon("12").get("status").getAsInt());
        assertTrue(AppHost.waitFor(() -> "禁用".equals(button(inUse, 0, R.id.btnEnable).getText().toString())));
    }

    @Test
    public void aNewCouponIsRefusedUntilItsDatesAmountsAndCountAreRight() throws Exception {
        final Activity create = AppHost.openSettled(CreateDiscountActivity.class);
        int before = AppHost.server().data().getAsJsonArray("coupons").size();

        submit(create, "请设置优惠券开始时间");
        pickDate(create, R.id.startDate, 2024, 6, 1);
        pickDate(create, R.id.endDate, 2024, 5, 28);
        submit(create, "请检查结束时间");
        pickDate(create, R.id.endDate, 2024, 6, 1);
        submit(create, "请设置大于0的优惠券金额");
        ((EditText) create.findViewById(R.id.useMoney)).setText("30");
        submit(create, "使用优惠券的最低订单金额需大于0");
        ((EditText) create.findViewById(R.id.limitMoney)).setText("30");
        submit(create, "优惠券金额不得大于使用优惠券的最低订单金额");
        ((EditText) create.findViewById(R.id.limitMoney)).setText("50");
        // a lone 0 is wiped from the count
        ((EditText) create.findViewById(R.id.coupNum)).setText("0");
        assertEquals("", text(create.findViewById(R.id.coupNum)));
        submit(create, "请设置可被领取的总券数");
        ((EditText) create.findViewById(R.id.coupNum)).setText("abc");
        submit(create, "请检查可被领取的总券数");
        assertEquals(before, AppHost.server().data().getAsJsonArray("coupons").size());
        assertFalse(create.isFinishing());

        // unlimited sends -1; a one-day coupon is allowed
        ((CheckBox) create.findViewById(R.id.nolimit)).setChecked(true);
        create.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "优惠券创建成功".equals(AppHost.toast())));
        assertEquals(before + 1, AppHost.server().data().getAsJsonArray("coupons").size());
        assertEquals("-1", ShopServer.text(last("coupons"), "coupNum"));
        assertEquals("2024-06-01", ShopServer.text(last("coupons"), "endDate"));
    }

    private static void submit(Activity create, String refusal) throws Exception {
        create.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        assertEquals(refusal, AppHost.toast());
    }

    private static ListView list(DiscountActivity coupons, Class<? extends Fragment> tab) {
        for (Fragment fragment : coupons.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.tab1List);
            }
        }
        throw new AssertionError(tab.getSimpleName() + " not shown");
    }

    private static JsonObject coupon(String id) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("coupons"), "id", id);
    }

    private static JsonObject last(String key) throws Exception {
        JsonArray list = AppHost.server().data().getAsJsonArray(key);
        return list.get(list.size() - 1).getAsJsonObject();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static Button button(ListView list, int position, int id) {
        return (Button) row(list, position).findViewById(id);
    }

    private static String text(View view, int id) {
        return text(view.findViewById(id));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Opens the date field's picker, turns its wheels to the day and confirms, as a user does
     * (days up to 28: the day wheel opens as long as this month).
     */
    private static void pickDate(Activity screen, int field, int year, int month, int day) {
        screen.findViewById(field).performClick();
        List<View> views = new ArrayList<>();
        all(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        View confirm = null;
        for (View view : views) {
            if (view instanceof NumberPicker) {
                wheels.add((NumberPicker) view);
            } else if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                confirm = view;
            }
        }
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        confirm.performClick();
    }

    private static void all(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
