package com.soldador.app.activity;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.confirm;
import static com.soldador.app.AppHost.pickDate;
import static com.soldador.app.AppHost.row;
import static com.soldador.app.AppHost.store;
import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Promotions.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Spend-and-save offers: the store's rules and dates, on/off, the rules' editor, delete. */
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
        assertEquals("活动时间：2024-01-01 至 长期", text(offers, R.id.time));
        assertEquals("禁用", text(offers, R.id.btnOpen));

        offers.findViewById(R.id.btnOpen).performClick();
        confirm("禁用店铺满减？");
        assertTrue(AppHost.waitFor(() -> "启用".equals(text(offers, R.id.btnOpen))));
        assertEquals("店铺满减已禁用", AppHost.toast());
        assertEquals(0, store("101").get("fullCutStatus").getAsInt());

        // the editor: drop 30-5, add 100-20, end on 2030-06-28
        offers.findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof CreateReducedActivity);
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.listView);
        assertEquals("2024-01-01", text(editor, R.id.startDate));
        rows.getChildAt(0).findViewById(R.id.btnRemove).performClick();
        editor.findViewById(R.id.btnAdd).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.limitMoney)).setText("100");
        ((EditText) rows.getChildAt(1).findViewById(R.id.cutMoney)).setText("20");
        pickDate(editor, R.id.endDate, 2030, 6, 28);
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "满减活动保存成功".equals(AppHost.toast())));
        assertTrue(editor.isFinishing());
        assertEquals("[32:60/12, 1000:100.0/20.0]", storeRules());
        assertEquals("2030-06-28", ShopServer.text(store("101"), "fullCutEndDate"));
        assertTrue(AppHost.waitFor(() -> "活动时间：2024-01-01 至 2030-06-28".equals(text(offers, R.id.time))));
        assertEquals(2, rules.getAdapter().getCount());
        assertEquals("满100.0减20.0", text(row(rules, 1), R.id.into));

        row(rules, 0).findViewById(R.id.btnDel).performClick();
        confirm("是否删除该活动?");
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(AppHost.toast())));
        assertEquals(1, rules.getAdapter().getCount());
        assertEquals("[1000:100.0/20.0]", storeRules());
    }

    @Test
    public void theEditorRefusesTheEndFirstWrongAmountsAndNoRules() throws Exception {
        AppHost.openSettled(ReducedSettingActivity.class).findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.listView);
        pickDate(editor, R.id.endDate, 2023, 12, 28);
        submit(editor, "请检查结束时间");
        pickDate(editor, R.id.endDate, 2024, 1, 1);
        ((EditText) rows.getChildAt(1).findViewById(R.id.cutMoney)).setText("60");
        submit(editor, "请检查第2项的满减金额");
        ((EditText) rows.getChildAt(1).findViewById(R.id.cutMoney)).setText("12");
        editor.findViewById(R.id.btnAdd).performClick();
        assertEquals(3, rows.getChildCount());
        submit(editor, "请检查第3项，请输入大于0的满足金额");
        for (int i = 2; i >= 0; i--) {
            rows.getChildAt(i).findViewById(R.id.btnRemove).performClick();
        }
        submit(editor, "请添加减免项");
        assertEquals("[31:30/5, 32:60/12]", storeRules());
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
}
