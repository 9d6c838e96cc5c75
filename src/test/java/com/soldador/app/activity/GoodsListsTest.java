package com.soldador.app.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.fragment.GoodTab1Fragment;
import com.soldador.app.fragment.GoodTab2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.expectToast;
import static com.soldador.app.AppHost.good;
import static com.soldador.app.AppHost.openGoodManager;
import static com.soldador.app.activity.GoodsRows.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Goods lists: the on-sale and sold-out tabs of the goods manager, taking goods off and putting them on sale. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GoodsListsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void goodsTabsListTheStoresGoodsAndTakeOneOffSale() throws Exception {
        GoodManager manager = openGoodManager();
        ListView onSale = list(manager, GoodTab1Fragment.class, R.id.tab1List);
        ListView soldOut = list(manager, GoodTab2Fragment.class, R.id.tab2List);
        assertEquals(Arrays.asList("可乐", "珍珠奶茶", "红烧牛肉面", "宫保鸡丁饭"), names(onSale));
        assertEquals(Arrays.asList("香辣鸡翅", "鲜榨橙汁"), names(soldOut));
        assertTrue(AppHost.texts(manager).contains("库存 110 | 已售 88"));

        View cola = onSale.getChildAt(0);
        assertEquals("下架", ((TextView) cola.findViewById(R.id.btnDown)).getText().toString());
        cola.findViewById(R.id.btnDown).performClick();
        AppHost.waitFor(() -> names(soldOut).contains("可乐"));

        expectToast("下架成功");
        assertEquals("4", ShopServer.text(good("304"), "status"));
        assertEquals(Arrays.asList("珍珠奶茶", "红烧牛肉面", "宫保鸡丁饭"), names(onSale));
        assertEquals(Arrays.asList("香辣鸡翅", "鲜榨橙汁", "可乐"), names(soldOut));

        // putting every sold-out good back on sale at once: the tab and its batch list reload empty
        AppHost.fragment(manager, GoodTab2Fragment.class).getView().findViewById(R.id.btnBatch).performClick();
        Activity batch = AppHost.nextScreen();
        AppHost.settle();
        ListView chosen = (ListView) batch.findViewById(R.id.tab1List);
        for (int i = 0; i < 3; i++) {
            chosen.performItemClick(null, i, i);
        }
        AppHost.click(batch, R.id.btnDown);
        expectToast("上架成功");
        AppHost.waitFor(() -> chosen.getAdapter().getCount() == 0 && soldOut.getAdapter().getCount() == 0);
        assertEquals(0, chosen.getAdapter().getCount());
        assertEquals(0, soldOut.getAdapter().getCount());
    }

    @Test
    public void aGoodAlreadyTakenOffElsewhereIsRefusedAndStaysListed() throws Exception {
        GoodManager manager = openGoodManager();
        ListView onSale = list(manager, GoodTab1Fragment.class, R.id.tab1List);
        good("304").addProperty("status", "4");

        onSale.getChildAt(0).findViewById(R.id.btnDown).performClick();
        AppHost.settle();

        expectToast("商品状态已改变");
        assertEquals(Arrays.asList("可乐", "珍珠奶茶", "红烧牛肉面", "宫保鸡丁饭"), names(onSale));
    }

    private static ListView list(GoodManager manager, Class<? extends Fragment> type, int id) {
        return (ListView) AppHost.fragment(manager, type).getView().findViewById(id);
    }
}
