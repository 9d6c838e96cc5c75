package com.soldador.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.activity.GoodEditorActivity;
import com.soldador.app.activity.GoodLableDetails;
import com.soldador.app.activity.GoodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.expectToast;
import static com.soldador.app.AppHost.good;
import static com.soldador.app.AppHost.openGoodManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store's goods labels: the goods manager's label tab, its dialogs, and a label's goods. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GoodLabelsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void addRenameAndDeleteLabels() throws Exception {
        GoodManager manager = openGoodManager();
        View tab = labelsTab(manager);
        ListView list = (ListView) tab.findViewById(R.id.tab3List);
        assertEquals(Arrays.asList("店主推荐", "限时折扣", "招牌菜", "饮品"), labelNames(list));
        assertTrue(AppHost.texts(manager).contains("共1件商品"));

        tab.findViewById(R.id.btnAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.labelName)).setText("主食");
        add.findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        expectToast("添加成功");
        JsonObject staple = ShopServer.find(labels(), "lableName", "主食");
        assertEquals("101", ShopServer.text(staple, "storeId"));
        assertEquals("4", ShopServer.text(staple, "orders"));
        assertEquals(Arrays.asList("店主推荐", "限时折扣", "招牌菜", "饮品", "主食"), labelNames(list));

        list.getChildAt(4).findViewById(R.id.btnEdit).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = (EditText) rename.findViewById(R.id.labelName);
        assertEquals("主食", name.getText().toString());
        name.setText("主食套餐");
        rename.findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        expectToast("修改成功");
        assertEquals("主食套餐", ShopServer.text(staple, "lableName"));

        list.getChildAt(2).findViewById(R.id.btnDel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        expectToast("删除成功");
        assertNull(ShopServer.find(labels(), "lableId", "11"));
        assertEquals("", ShopServer.text(good("302"), "lableId"));
        assertEquals(Arrays.asList("店主推荐", "限时折扣", "饮品", "主食套餐"), labelNames(list));
    }

    @Test
    public void dragALabelAndSaveTheOrder() throws Exception {
        GoodManager manager = openGoodManager();
        View tab = labelsTab(manager);
        ListView list = (ListView) tab.findViewById(R.id.tab3List);
        assertFalse(tab.findViewById(R.id.btnSave).isShown());

        list.getChildAt(2).findViewById(R.id.btnOvd).performClick();
        assertTrue(tab.findViewById(R.id.btnSave).isShown());
        drag(list, 2, 3);
        assertEquals(Arrays.asList("店主推荐", "限时折扣", "饮品", "招牌菜"), labelNames(list));
        tab.findViewById(R.id.btnSave).performClick();
        AppHost.settle();

        expectToast("排序已保存");
        assertEquals("2", ShopServer.text(ShopServer.find(labels(), "lableId", "12"), "orders"));
        assertEquals("3", ShopServer.text(ShopServer.find(labels(), "lableId", "11"), "orders"));
        assertFalse(tab.findViewById(R.id.btnSave).isShown());
    }

    @Test
    public void aLabelsGoodsAndAGoodAddedUnderIt() throws Exception {
        GoodManager manager = openGoodManager();
        ListView list = (ListView) labelsTab(manager).findViewById(R.id.tab3List);
        list.getChildAt(3).performClick();
        Activity details = AppHost.nextScreen();
        assertTrue(details instanceof GoodLableDetails);
        AppHost.settle();
        List<String> shown = AppHost.texts(details);
        assertTrue(shown.containsAll(Arrays.asList("饮品", "可乐")));
        assertFalse(shown.contains("鲜榨橙汁"));

        AppHost.click(details, R.id.btnAdd);
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof GoodEditorActivity);
        assertEquals("饮品", ((TextView) editor.findViewById(R.id.goodLable)).getText().toString());

        Intent offer = new Intent(RuntimeEnvironment.getApplication(), GoodLableDetails.class)
                .putExtra("lableId", "2").putExtra("lableName", "限时折扣");
        GoodLableDetails offerDetails = AppHost.open(GoodLableDetails.class, offer);
        assertFalse(offerDetails.findViewById(R.id.btnAdd).isShown());
        assertFalse(offerDetails.findViewById(R.id.btnBatch).isShown());
    }

    @Test
    public void fixedLabelsStayPutAndABadNameIsRefused() throws Exception {
        GoodManager manager = openGoodManager();
        View tab = labelsTab(manager);
        ListView list = (ListView) tab.findViewById(R.id.tab3List);
        for (int row = 0; row < 2; row++) {
            assertFalse(list.getChildAt(row).findViewById(R.id.btnDel).isShown());
            assertFalse(list.getChildAt(row).findViewById(R.id.btnEdit).isShown());
            assertFalse(list.getChildAt(row).findViewById(R.id.btnOvd).isShown());
        }

        tab.findViewById(R.id.btnAdd).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.btnOk).performClick();
        assertEquals("请输入标签名", ((TextView) add.findViewById(R.id.message)).getText().toString());
        assertTrue(add.isShowing());
        ((EditText) add.findViewById(R.id.labelName)).setText("饮品");
        add.findViewById(R.id.btnOk).performClick();
        AppHost.settle();

        expectToast("标签名已存在");
        assertEquals(5, labels().size());
        assertEquals(Arrays.asList("店主推荐", "限时折扣", "招牌菜", "饮品"), labelNames(list));
    }

    /** Drags a row of the list (made movable by its move button) onto another row. */
    private static void drag(ListView list, int from, int to) throws Exception {
        long time = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        View start = list.getChildAt(from);
        View end = list.getChildAt(to);
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, (start.getTop() + start.getBottom()) / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x, (end.getTop() + end.getBottom()) / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x, (end.getTop() + end.getBottom()) / 2f, 0));
        AppHost.settle();
    }

    private static List<String> labelNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.labelName)).getText().toString());
        }
        return names;
    }

    private static JsonArray labels() throws Exception {
        return AppHost.server().data().getAsJsonArray("labels");
    }

    private static View labelsTab(GoodManager manager) {
        return AppHost.fragment(manager, GoodTab3Fragment.class).getView();
    }
}
