package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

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
import static org.junit.Assert.assertTrue;

/** Spend-and-save offers: the store's rules and dates, on/off, delete, and the rules' editor. */
@RunWith(RobolectricTestRunner.class)
public class FullCutTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void offersShowTurnOffAreEditedAndDeleted() throws Exception {
        final ReducedSettingActivity offers = AppHost.openSettled(ReducedSettingActivity.class);
        final ListView rules = (ListView) offers.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> rules.getAdapter().getCount() == 2));
        assertEquals("满30减5", text(row(rules, 0), R.id.into));
        assertEquals("满60减12", text(row(rules, 1), R.id.into));
        assertEquals("活动时间：2024-01-01 至 长期", text(offers.findViewById(R.id.time)));
        assertEquals("禁用", text(offers.findViewById(R.id.btnOpen)));

        // turning the offers off
        offers.findViewById(R.id.btnOpen).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("禁用店铺满减？", text(ask.findViewById(R.id.dialogMessage)));
        ask.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "启用".equals(text(offers.findViewById(R.id.btnOpen)))));
        assertEquals("店铺满减已禁用", AppHost.toast());
        assertEquals(0, store().get("fullCutStatus").getAsInt());

        // the editor: drop 30-5, add 100-20, end on 2030-06-28
        offers.findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof CreateReducedActivity);
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.listView);
        assertEquals(2, rows.getChildCount());
        assertEquals("2024-01-01", text(editor.findViewById(R.id.startDate)));
        rows.getChildAt(0).findViewById(R.id.btnRemove).performClick();
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.limitMoney)).setText("100");
        ((EditText) rows.getChildAt(1).findViewById(R.id.cutMoney)).setText("20");
        pickDate(editor, R.id.endDate, 2030, 6, 28);
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "满减活动保存成功".equals(AppHost.toast())));
        assertTrue(editor.isFinishing());
        assertEquals("[32:60/12, 1000:100.0/20.0]", storeRules());
        assertEquals("2030-06-28", ShopServer.text(store(), "fullCutEndDate"));
        assertTrue(AppHost.waitFor(() -> "活动时间：2024-01-01 至 2030-06-28".equals(text(offers.findViewById(R.id.time)))));
        assertEquals(2, rules.getAdapter().getCount());
        assertEquals("满100.0减20.0", text(row(rules, 1), R.id.into));

        // deleting 60-12
        row(rules, 0).findViewById(R.id.btnDel).performClick();
        ask = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该活动?", text(ask.findViewById(R.id.dialogMessage)));
        ask.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(AppHost.toast())));
        assertEquals(1, rules.getAdapter().getCount());
        assertEquals("[1000:100.0/20.0]", storeRules());
    }

    @Test
    public void theEditorRefusesMissingDatesWrongOrderAndWrongAmounts() throws Exception {
        ReducedSettingActivity offers = AppHost.openSettled(ReducedSettingActivity.class);
        offers.findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.listView);

        pickDate(editor, R.id.endDate, 2023, 12, 28);
        submit(editor, "请检查结束时间");
        pickDate(editor, R.id.endDate, 2024, 1, 1);
        ((EditText) rows.getChildAt(1).findViewById(R.id.cutMoney)).setText("60");
        submit(editor, "请检查第2项的满减金额");
        // no new row while one is wrong
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals("请检查第2项的满减金额", AppHost.toast());
        assertEquals(2, rows.getChildCount());
        ((EditText) rows.getChildAt(1).findViewById(R.id.cutMoney)).setText("12");
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals(3, rows.getChildCount());
        submit(editor, "请检查第3项，请输入大于0的满足金额");
        for (int i = 2; i >= 0; i--) {
            rows.getChildAt(i).findViewById(R.id.btnRemove).performClick();
        }
        submit(editor, "请添加减免项");
        ((TextView) editor.findViewById(R.id.startDate)).setText("");
        submit(editor, "请选择开始时间");
        assertFalse(editor.isFinishing());
        assertEquals("[31:30/5, 32:60/12]", storeRules());
    }

    private static void submit(Activity editor, String refusal) throws Exception {
        editor.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        assertEquals(refusal, AppHost.toast());
    }

    private static JsonObject store() throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "storeId", "101");
    }

    /** The take-out store's rules on the server, as id:limit/cut. */
    private static String storeRules() throws Exception {
        List<String> found = new ArrayList<>();
        for (JsonElement element : AppHost.server().data().getAsJsonArray("fullCuts")) {
            JsonObject rule = element.getAsJsonObject();
            if ("101".equals(ShopServer.text(rule, "storeId"))) {
                found.add(ShopServer.text(rule, "id") + ":" + ShopServer.text(rule, "limitMoney") + "/" + ShopServer.text(rule, "cutMoney"));
            }
        }
        return found.toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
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
