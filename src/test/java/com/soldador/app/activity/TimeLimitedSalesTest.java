package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Time-limited sales: the store's sales, a new one with its goods and hours, a change, a cancel. */
@RunWith(RobolectricTestRunner.class)
public class TimeLimitedSalesTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void salesAreListedAddedChangedAndCancelled() throws Exception {
        BuyLimitActivity sales = AppHost.openSettled(BuyLimitActivity.class);
        final ListView list = (ListView) sales.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 1));
        assertEquals("宫保鸡丁饭", text(row(list, 0), R.id.goodName));
        assertEquals("抢购数量：50份", text(row(list, 0), R.id.saleInfo));
        assertEquals("12:00-14:00", ((GridView) row(list, 0).findViewById(R.id.timeList)).getAdapter().getItem(1));

        // a new sale: 红烧牛肉面 at 11.5, 20 of them, 18:00-20:00, from 2024-06-01
        sales.findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof BuyLimitEditorActivity);
        View good = chooseGoods(editor, BuyLimitGoodsActivity.class, "红烧牛肉面");
        assertEquals("￥16.00", text(good, R.id.oldPrice));
        ((EditText) good.findViewById(R.id.disPrice)).setText("11.5");
        ((EditText) good.findViewById(R.id.limitNum)).setText("20");
        chooseHours(editor, 2);
        GridView hours = (GridView) editor.findViewById(R.id.timeList);
        assertEquals("18:00-20:00", text(hours.getAdapter().getView(0, null, hours), R.id.timeName));
        pickDate(editor, R.id.startDate, 2024, 6, 1);
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "限时抢购添加成功".equals(AppHost.toast())));
        assertTrue(editor.isFinishing());
        assertEquals("11.5 20 3, 2024-06-01", fields(sale("302"), "disPrice", "number", "sectionIds", "beginDate"));
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 2));
        assertEquals("红烧牛肉面", text(row(list, 0), R.id.goodName));

        // a drag up asks for page 2 (none); a change below still reloads from page 1
        AppHost.loadMore(sales);

        // changing 宫保鸡丁饭: 10, no limit, ends 2030-06-28
        row(list, 1).findViewById(R.id.btnFix).performClick();
        final Activity change = AppHost.nextScreen();
        assertTrue(change instanceof BuyLimitUpdataActivity);
        assertTrue(AppHost.waitFor(() -> "宫保鸡丁饭".equals(text(change.getWindow().getDecorView(), R.id.goodName))));
        assertTrue(AppHost.texts(change).containsAll(java.util.Arrays.asList("￥18.00", "12.80", "50", "10:00-12:00")));
        ((EditText) change.findViewById(R.id.disPrice)).setText("10");
        ((EditText) change.findViewById(R.id.limitNum)).setText("");
        pickDate(change, R.id.endDate, 2030, 6, 28);
        change.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "限时抢购修改成功".equals(AppHost.toast())));
        assertTrue(change.isFinishing());
        assertEquals("10.0 -1 2030-06-28", fields(sale("301"), "disPrice", "number", "endDate"));
        assertTrue(AppHost.waitFor(() -> "抢购数量：不限购".equals(text(row(list, 1), R.id.saleInfo))));

        row(list, 1).findViewById(R.id.btnCancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("取消该商品参加限时抢购？", text(ask.getWindow().getDecorView(), R.id.dialogMessage));
        assertFalse(ask.findViewById(R.id.btnOk).isShown());
        ask.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "已取消限时抢购".equals(AppHost.toast())));
        assertNull(sale("301"));
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void newAndChangedSalesAreRefusedWithoutDatesHoursGoodsOrALowerPrice() throws Exception {
        Activity editor = AppHost.openSettled(BuyLimitEditorActivity.class);
        submit(editor, "设置限时抢购开始时间");
        pickDate(editor, R.id.startDate, 2024, 6, 10);
        pickDate(editor, R.id.endDate, 2024, 6, 1);
        submit(editor, "请检查结束时间");
        pickDate(editor, R.id.endDate, 2024, 6, 10);
        submit(editor, "请设置时间段");
        chooseHours(editor, 0);
        submit(editor, "请添加商品");
        View cola = chooseGoods(editor, BuyLimitGoodsActivity.class, "可乐");
        submit(editor, "请检查第1项抢购价");
        ((EditText) cola.findViewById(R.id.disPrice)).setText("3");
        submit(editor, "请检查第1项抢购价需小于原价");
        ((EditText) cola.findViewById(R.id.disPrice)).setText("2");
        // a good already in a sale: the server's refusal is shown and the editor stays
        ((EditText) chooseGoods(editor, BuyLimitGoodsActivity.class, "宫保鸡丁饭").findViewById(R.id.disPrice)).setText("9");
        editor.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "宫保鸡丁饭已参加限时抢购".equals(AppHost.toast())));
        assertFalse(editor.isFinishing());
        assertNull(sale("304"));

        final Activity change = AppHost.open(BuyLimitUpdataActivity.class, new Intent().putExtra("goodsId", "301"));
        assertTrue(AppHost.waitFor(() -> "12.80".equals(text(change.getWindow().getDecorView(), R.id.disPrice))));
        pickDate(change, R.id.endDate, 2023, 12, 28);
        submit(change, "请检查结束时间");
        pickDate(change, R.id.endDate, 2024, 1, 1);
        ((EditText) change.findViewById(R.id.disPrice)).setText("0");
        submit(change, "抢购价不能为0");
        ((EditText) change.findViewById(R.id.disPrice)).setText("18");
        submit(change, "抢购价需小于原价");
        ((EditText) change.findViewById(R.id.limitNum)).setText("0");
        assertEquals("", text(change.getWindow().getDecorView(), R.id.limitNum));
        assertEquals("12.80", ShopServer.text(sale("301"), "disPrice"));
    }

    /** The hours row opens the server's sections; the one at position is ticked and confirmed. */
    private static void chooseHours(Activity editor, int position) throws Exception {
        editor.findViewById(R.id.linearLayout).performClick();
        final ListView sections = (ListView) editor.findViewById(R.id.timeListView);
        assertTrue(AppHost.waitFor(() -> sections.getAdapter().getCount() == 4));
        sections.performItemClick(null, position, position);
        editor.findViewById(R.id.btnOk).performClick();
    }

    private static JsonObject sale(String goodsId) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("discounts"), "goodsId", goodsId);
    }
}
