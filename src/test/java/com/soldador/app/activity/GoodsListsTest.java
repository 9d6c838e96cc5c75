package com.soldador.app.activity;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.fragment.GoodTab1Fragment;
import com.soldador.app.fragment.GoodTab2Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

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

    private static JsonObject good(String id) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("goods"), "goodsId", id);
    }

    private static GoodManager openGoodManager() throws Exception {
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        GridView menu = (GridView) personal.findViewById(R.id.gridview);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        Activity next = AppHost.nextScreen();
        AppHost.settle();
        return (GoodManager) next;
    }

    private static ListView list(GoodManager manager, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.goodName)).getText().toString());
        }
        return names;
    }

    /** Waits for the toast to read text (a server's answer comes back in its own time). */
    private static void expectToast(String text) throws Exception {
        AppHost.waitFor(() -> text.equals(AppHost.toast()));
        assertEquals(text, AppHost.toast());
    }
}
