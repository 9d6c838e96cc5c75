package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.fragment.GoodTab1Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.expectToast;
import static com.soldador.app.AppHost.good;
import static com.soldador.app.AppHost.openGoodManager;
import static com.soldador.app.AppHost.popup;
import static com.soldador.app.activity.GoodsRows.labelNames;
import static com.soldador.app.activity.GoodsRows.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Batch changes: several goods at once labelled and taken off sale (GoodBatchProcessActivity),
 * and a label's goods moved to another label or out of it (GoodSpeBatchProcessActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GoodBatchProcessTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void labelTwoGoodsThenTakeThemOffSale() throws Exception {
        GoodManager manager = openGoodManager();
        onSaleTab(manager).findViewById(R.id.btnBatch).performClick();
        Activity batch = AppHost.nextScreen();
        assertTrue(batch instanceof GoodBatchProcessActivity);
        AppHost.settle();
        ListView list = (ListView) batch.findViewById(R.id.tab1List);
        assertEquals(Arrays.asList("可乐", "珍珠奶茶", "红烧牛肉面", "宫保鸡丁饭"), names(list));
        assertEquals("下架", ((TextView) batch.findViewById(R.id.bbtnDown)).getText().toString());

        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 3, 3);
        AppHost.click(batch, R.id.btnAddLable);
        View popup = popup();
        ListView labels = (ListView) popup.findViewById(R.id.lableList);
        assertEquals(Arrays.asList("店主推荐", "招牌菜", "饮品"), labelNames(labels));
        labels.performItemClick(null, 1, 1);
        popup.findViewById(R.id.btnOk).performClick();
        AppHost.settle();

        expectToast("修改成功");
        assertEquals("11", ShopServer.text(good("301"), "lableId"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(batch).contains("所在标签：招牌菜")));
        assertFalse(AppHost.texts(batch).contains("所在标签：店主推荐"));

        list.performItemClick(null, 2, 2);
        list.performItemClick(null, 3, 3);
        AppHost.click(batch, R.id.btnDown);

        expectToast("下架成功");
        assertEquals("4", ShopServer.text(good("301"), "status"));
        assertEquals("4", ShopServer.text(good("302"), "status"));
        assertEquals("1", ShopServer.text(good("303"), "status"));
        AppHost.waitFor(() -> names(list).size() == 2);
        assertEquals(Arrays.asList("可乐", "珍珠奶茶"), names(list));
        ListView onSale = (ListView) onSaleTab(manager).findViewById(R.id.tab1List);
        AppHost.waitFor(() -> names(onSale).size() == 2);
        assertEquals(Arrays.asList("可乐", "珍珠奶茶"), names(onSale));
    }

    @Test
    public void moveALabelsGoodToAnotherLabelAndRemoveOneFromItsLabel() throws Exception {
        good("301").addProperty("lableId", "11");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodLableDetails.class)
                .putExtra("lableId", "11").putExtra("lableName", "招牌菜");
        GoodLableDetails details = AppHost.open(GoodLableDetails.class, intent);
        AppHost.click(details, R.id.btnBatch);
        Activity batch = AppHost.nextScreen();
        assertTrue(batch instanceof GoodSpeBatchProcessActivity);
        AppHost.settle();
        assertTrue(AppHost.texts(batch).contains("招牌菜"));
        ListView list = (ListView) batch.findViewById(R.id.tab1List);
        assertEquals(Arrays.asList("红烧牛肉面", "宫保鸡丁饭"), names(list));

        list.performItemClick(null, 0, 0);
        AppHost.click(batch, R.id.btnChange);
        View popup = popup();
        ((ListView) popup.findViewById(R.id.lableList)).performItemClick(null, 2, 2);
        popup.findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        AppHost.waitFor(() -> names(list).size() == 1);
        assertEquals("12", ShopServer.text(good("302"), "lableId"));
        assertEquals(Arrays.asList("宫保鸡丁饭"), names(list));

        list.performItemClick(null, 0, 0);
        AppHost.click(batch, R.id.btnRemove);
        expectToast("移除成功");
        assertEquals("", ShopServer.text(good("301"), "lableId"));
        // the label's reload comes back empty: no row stays
        AppHost.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void nothingChosenIsRefusedAndTheFixedLabelsLimitTheButtons() throws Exception {
        GoodSpeBatchProcessActivity own = openLabelBatch("12", "饮品");
        AppHost.click(own, R.id.btnRemove);
        expectToast("请先选择需操作的商品");
        AppHost.click(own, R.id.btnChange);
        expectToast("请先选择需操作的商品");
        assertEquals("12", ShopServer.text(good("304"), "lableId"));

        GoodSpeBatchProcessActivity recommended = openLabelBatch("1", "店主推荐");
        assertTrue(recommended.findViewById(R.id.btnChange).isShown());
        assertFalse(recommended.findViewById(R.id.btnRemove).isEnabled());
        GoodSpeBatchProcessActivity offer = openLabelBatch("2", "限时折扣");
        assertFalse(offer.findViewById(R.id.btnChange).isShown());
        assertFalse(offer.findViewById(R.id.btnRemove).isShown());
    }

    private static GoodSpeBatchProcessActivity openLabelBatch(String lableId, String lableName) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodSpeBatchProcessActivity.class)
                .putExtra("lableId", lableId).putExtra("lableName", lableName);
        GoodSpeBatchProcessActivity batch = AppHost.open(GoodSpeBatchProcessActivity.class, intent);
        AppHost.settle();
        return batch;
    }

    private static View onSaleTab(GoodManager manager) {
        return AppHost.fragment(manager, GoodTab1Fragment.class).getView();
    }
}
