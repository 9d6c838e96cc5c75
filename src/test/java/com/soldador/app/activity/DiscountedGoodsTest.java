package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.pickDate;
import static com.soldador.app.AppHost.row;
import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Promotions.chooseGoods;
import static com.soldador.app.activity.Promotions.fields;
import static com.soldador.app.activity.Promotions.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Discounted goods: the store's discounts, new ones for chosen goods, a change, a cancel. */
@RunWith(RobolectricTestRunner.class)
public class DiscountedGoodsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void discountsAreListedAddedChangedAndCancelled() throws Exception {
        GoodAgioActivity discounts = AppHost.openSettled(GoodAgioActivity.class);
        final ListView list = (ListView) discounts.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("可乐", text(row(list, 0), R.id.goodName));
        assertEquals("结束时间：2099-12-31", text(row(list, 0), R.id.endDate));
        assertEquals("红烧牛肉面", text(row(list, 1), R.id.goodName));

        // a new discount: 宫保鸡丁饭 at 15, 5 of them, from 2024-06-01
        discounts.findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof GoodAgioEditorActivity);
        View good = chooseGoods(editor, AgioSelectGoodsActivity.class, "宫保鸡丁饭");
        assertEquals("￥18.00", text(good, R.id.oldPrice));
        ((EditText) good.findViewById(R.id.cutPrice)).setText("15");
        ((EditText) good.findViewById(R.id.limitNum)).setText("5");
        pickDate(editor, R.id.startDate, 2024, 6, 1);
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "折扣添加成功".equals(AppHost.toast())));
        assertTrue(editor.isFinishing());
        assertEquals("101 15.0 5 2024-06-01 ", fields(limit("goodsId", "301"), "storeId", "disPrice", "number", "beginDate", "endDate"));
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 3));
        assertEquals("宫保鸡丁饭", text(row(list, 0), R.id.goodName));

        // a drag up asks for page 2 (none); a change below still reloads from page 1
        AppHost.loadMore(discounts);

        // changing 红烧牛肉面: 12, 30 of them, ends 2030-06-28
        row(list, 2).findViewById(R.id.btnFix).performClick();
        final Activity change = AppHost.nextScreen();
        assertTrue(change instanceof GoodAgioUpdataActivity);
        assertTrue(AppHost.waitFor(() -> "红烧牛肉面".equals(text(change.getWindow().getDecorView(), R.id.goodName))));
        assertTrue(AppHost.texts(change).containsAll(java.util.Arrays.asList("￥16.00", "13.00", "2024-01-01")));
        assertEquals("", text(change.getWindow().getDecorView(), R.id.limitNum));
        ((EditText) change.findViewById(R.id.disPrice)).setText("12");
        ((EditText) change.findViewById(R.id.limitNum)).setText("30");
        pickDate(change, R.id.endDate, 2030, 6, 28);
        change.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "折扣修改成功".equals(AppHost.toast())));
        assertTrue(change.isFinishing());
        assertEquals("12.0 30 2030-06-28", fields(limit("id", "51"), "disPrice", "number", "endDate"));
        assertTrue(AppHost.waitFor(() -> "结束时间：2030-06-28".equals(text(row(list, 2), R.id.endDate))));

        row(list, 1).findViewById(R.id.btnCancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("取消该商品折扣？", text(ask.getWindow().getDecorView(), R.id.dialogMessage));
        ask.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "已取消折扣".equals(AppHost.toast())));
        assertNull(limit("id", "52"));
        assertEquals("红烧牛肉面", text(row(list, 1), R.id.goodName));
    }

    @Test
    public void newAndChangedDiscountsAreRefusedWithoutDatesGoodsOrALowerPrice() throws Exception {
        Activity editor = AppHost.openSettled(GoodAgioEditorActivity.class);
        submit(editor, "请设置开始时间");
        pickDate(editor, R.id.startDate, 2024, 6, 10);
        pickDate(editor, R.id.endDate, 2024, 6, 1);
        submit(editor, "请检查结束时间");
        pickDate(editor, R.id.endDate, 2024, 6, 10);
        submit(editor, "请添加商品");
        View cola = chooseGoods(editor, AgioSelectGoodsActivity.class, "可乐");
        submit(editor, "请检查第1项折扣价");
        ((EditText) cola.findViewById(R.id.cutPrice)).setText("3.5");
        submit(editor, "请检查第1项折扣价需小于原价");
        cola.findViewById(R.id.btnRemove).performClick();
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.listView)).getChildCount());

        final Activity change = AppHost.open(GoodAgioUpdataActivity.class, new Intent().putExtra("limitId", "52"));
        assertTrue(AppHost.waitFor(() -> "2.50".equals(text(change.getWindow().getDecorView(), R.id.disPrice))));
        pickDate(change, R.id.endDate, 2024, 2, 28);
        submit(change, "请检查结束时间");
        pickDate(change, R.id.endDate, 2024, 3, 1);
        ((EditText) change.findViewById(R.id.disPrice)).setText("0");
        submit(change, "折扣价不能为0");
        ((EditText) change.findViewById(R.id.disPrice)).setText("3");
        submit(change, "折扣价需小于原价");
        assertEquals(3, AppHost.server().data().getAsJsonArray("limitGoods").size());
        assertEquals("2.50", ShopServer.text(limit("id", "52"), "disPrice"));
    }

    private static JsonObject limit(String key, String value) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("limitGoods"), key, value);
    }
}
