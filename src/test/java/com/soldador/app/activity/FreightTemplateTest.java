package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.bean.ItemFreight;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.assertToastOn;
import static com.soldador.app.AppHost.confirm;
import static com.soldador.app.AppHost.row;
import static com.soldador.app.AppHost.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Freight templates: the list, the one in use, deleting, adding and editing one. */
@RunWith(RobolectricTestRunner.class)
public class FreightTemplateTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
    }

    @Test
    public void templatesAreListedAndOneIsChosenForUse() throws Exception {
        AppHost.signIn("mall");
        MallSettingActivity setting = AppHost.openSettled(MallSettingActivity.class);
        setting.findViewById(R.id.freightSetting).performClick();
        FreightSettingActivity list = (FreightSettingActivity) AppHost.nextScreen();
        ListView templates = listOf(list, 2);

        assertEquals(Arrays.asList("平台默认运费模版", "按派送距离", "3  公里以内", "3  元运费"), texts(row(templates, 0)).subList(0, 4));
        assertEquals(Arrays.asList("商城运费", "按订单金额", "50  元订单以内", "8  元运费"), texts(row(templates, 1)).subList(0, 4));
        assertEquals("1", item(templates, 0).getIsSet());

        row(templates, 1).findViewById(R.id.isSet).performClick();
        confirm("是否使用该模版?");
        assertTrue(AppHost.waitFor(() -> "设置成功".equals(AppHost.toast())));
        assertEquals("21", ShopServer.text(store("102"), "shipTempId"));
        assertEquals("0", item(templates, 0).getIsSet());
        assertEquals("1", item(templates, 1).getIsSet());
    }

    @Test
    public void platformTemplateStaysADisabledOneIsRefusedAndDeletingTheOneInUseFallsBack() throws Exception {
        AppHost.signIn("takeout");
        FreightSettingActivity list = AppHost.open(FreightSettingActivity.class);
        ListView templates = listOf(list, 3);
        assertFalse(row(templates, 0).findViewById(R.id.btnDel).getVisibility() == View.VISIBLE);
        assertFalse(row(templates, 0).findViewById(R.id.row2).getVisibility() == View.VISIBLE);

        row(templates, 2).findViewById(R.id.isSet).performClick();
        confirm("是否使用该模版?");
        assertTrue(AppHost.waitFor(() -> "该模版未启用".equals(AppHost.toast())));
        assertEquals("11", ShopServer.text(store("101"), "shipTempId"));
        assertEquals("1", item(templates, 1).getIsSet());

        row(templates, 1).findViewById(R.id.btnDel).performClick();
        confirm("是否删除该模版?");
        assertTrue(AppHost.waitFor(() -> "删除成功".equals(AppHost.toast())));
        assertEquals(2, templates.getAdapter().getCount());
        assertEquals("1", item(templates, 0).getIsSet());
        assertEquals("1", ShopServer.text(store("101"), "shipTempId"));
        assertNull(temp("11"));
    }

    @Test
    public void templateIsAddedAndTheListShowsIt() throws Exception {
        AppHost.signIn("takeout");
        FreightSettingActivity list = AppHost.open(FreightSettingActivity.class);
        ListView templates = listOf(list, 3);
        list.findViewById(R.id.btnAdd).performClick();
        FreightEditorActivity editor = (FreightEditorActivity) AppHost.nextScreen();

        ((EditText) editor.findViewById(R.id.freightName)).setText("夜间运费");
        editor.findViewById(R.id.freightType).performClick();
        Dialog type = ShadowDialog.getLatestDialog();
        type.findViewById(R.id.btnMoney).performClick();
        type.findViewById(R.id.close).performClick();
        assertEquals("按订单金额", ((TextView) editor.findViewById(R.id.freightType)).getText().toString());
        addRow(editor, "40", "6");
        addRow(editor, "80", "3");
        addRow(editor, "120", "0");
        rows(editor).getChildAt(2).findViewById(R.id.btnRemove).performClick();
        assertEquals("元订单以内,运费", ((TextView) rows(editor).getChildAt(0).findViewById(R.id.info)).getText().toString());
        editor.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(editor::isFinishing));
        assertEquals("添加成功", AppHost.toast());
        JsonObject added = ShopServer.find(AppHost.server().data().getAsJsonArray("shipTemps"), "tempName", "夜间运费");
        assertEquals("101", ShopServer.text(added, "storeId"));
        assertEquals("2", ShopServer.text(added, "tempType"));
        assertEquals("1", ShopServer.text(added, "tempStatus"));
        assertRows(added, "40", "6", "80", "3");
        assertTrue(AppHost.waitFor(() -> templates.getAdapter().getCount() == 4));
        assertEquals("夜间运费", item(templates, 3).getTempName());
    }

    @Test
    public void templateIsEditedKeepingItsRowsIds() throws Exception {
        AppHost.signIn("takeout");
        FreightSettingActivity list = AppHost.open(FreightSettingActivity.class);
        ListView templates = listOf(list, 3);
        row(templates, 1).findViewById(R.id.btnFix).performClick();
        FreightEditorActivity editor = (FreightEditorActivity) AppHost.nextScreen();
        AppHost.waitFor(() -> rows(editor).getChildCount() == 2);

        assertEquals("按距离收费", ((EditText) editor.findViewById(R.id.freightName)).getText().toString());
        assertEquals("按派送距离", ((TextView) editor.findViewById(R.id.freightType)).getText().toString());
        assertFalse(editor.findViewById(R.id.freightType).isEnabled());
        assertEquals("公里以内,运费", ((TextView) rows(editor).getChildAt(0).findViewById(R.id.info)).getText().toString());
        rows(editor).getChildAt(0).findViewById(R.id.btnRemove).performClick();
        ((EditText) rows(editor).getChildAt(0).findViewById(R.id.PayMoney)).setText("3");
        addRow(editor, "8", "6");
        editor.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(editor::isFinishing));
        assertEquals("修改成功", AppHost.toast());
        JsonObject edited = temp("11");
        assertRows(edited, "5", "3", "8", "6");
        assertEquals("112", ShopServer.text(edited.getAsJsonArray("shipList").get(0).getAsJsonObject(), "Id"));
        assertTrue(AppHost.waitFor(() -> "3".equals(item(templates, 1).getShipList().get(0).getPayMoney())));
    }

    @Test
    public void editorRefusesATemplateWithoutNameRowsOrALimit() throws Exception {
        AppHost.signIn("takeout");
        FreightEditorActivity editor = AppHost.open(FreightEditorActivity.class);
        assertToastOn(editor, R.id.btnSubmit, "请输入运费模版名称");
        ((EditText) editor.findViewById(R.id.freightName)).setText("新模版");
        assertToastOn(editor, R.id.btnSubmit, "请添加运费标准");
        addRow(editor, "5", "4");
        addRow(editor, "", "6");
        assertToastOn(editor, R.id.btnSubmit, "请完善后再提交");
        assertFalse(editor.isFinishing());
        assertNull(ShopServer.find(AppHost.server().data().getAsJsonArray("shipTemps"), "tempName", "新模版"));
    }

    private static ListView listOf(Activity list, int count) throws Exception {
        ListView templates = list.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> templates.getAdapter().getCount() == count));
        return templates;
    }

    private static ItemFreight item(ListView templates, int position) {
        return (ItemFreight) templates.getAdapter().getItem(position);
    }

    private static List<String> texts(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), texts);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static LinearLayout rows(FreightEditorActivity editor) {
        return editor.findViewById(R.id.listView);
    }

    private static void addRow(FreightEditorActivity editor, String limit, String fee) {
        editor.findViewById(R.id.btnAdd).performClick();
        View row = rows(editor).getChildAt(rows(editor).getChildCount() - 1);
        ((EditText) row.findViewById(R.id.Pvalue)).setText(limit);
        ((EditText) row.findViewById(R.id.PayMoney)).setText(fee);
    }

    private static void assertRows(JsonObject temp, String... limitsAndFees) {
        JsonArray rows = temp.getAsJsonArray("shipList");
        assertEquals(limitsAndFees.length / 2, rows.size());
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            assertEquals(limitsAndFees[2 * i], ShopServer.text(row, "Pvalue"));
            assertEquals(limitsAndFees[2 * i + 1], ShopServer.text(row, "PayMoney"));
        }
    }

    private static JsonObject temp(String id) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("shipTemps"), "Id", id);
    }
}
