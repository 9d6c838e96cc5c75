package com.soldador.app.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.Xutils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import static com.soldador.app.AppHost.pickDate;
import static com.soldador.app.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the balance: the store's cashback plans, and its share awards in all and by day. */
@RunWith(RobolectricTestRunner.class)
public class CashbackAndShareAwardsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void balanceOpensTheStoresCashbackPlans() throws Exception {
        AppHost.openSettled(BalanceActivity.class).findViewById(R.id.btnCashback).performClick();
        Activity cashback = AppHost.nextScreen();
        assertTrue(cashback instanceof CashbackActivity);
        final ListView plans = (ListView) cashback.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> plans.getAdapter().getCount() == 2));
        View first = plans.getAdapter().getView(0, null, plans);
        assertEquals("30天", text(first, R.id.time));
        assertEquals("300.00", text(first, R.id.payPrice));
        assertEquals("100.00", text(first, R.id.cahsBackPrice));
        assertEquals("返现中", text(first, R.id.status));
        assertEquals("已完成", text(plans.getAdapter().getView(1, null, plans), R.id.status));
    }

    @Test
    public void balanceOpensTheShareAwardsOfTheDayPicked() throws Exception {
        AppHost.openSettled(BalanceActivity.class).findViewById(R.id.btnCodeDetails).performClick();
        Activity awards = AppHost.nextScreen();
        assertTrue(awards instanceof ShareDetailsActivity);
        final View page = awards.getWindow().getDecorView();
        // today has none
        assertTrue(AppHost.waitFor(() -> "3".equals(text(page, R.id.allnumb))));
        assertEquals("6.1000元", text(page, R.id.allMoney));
        assertEquals("0", text(page, R.id.datenumb));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvMessage).getVisibility());

        pickDate(awards, R.id.searchTime, 2024, 5, 20);
        assertEquals("2024-05-20", text(page, R.id.searchTime));
        assertTrue(AppHost.waitFor(() -> "2".equals(text(page, R.id.datenumb))));
        assertEquals("3.1000元", text(page, R.id.dateMoney));
        assertEquals("3", text(page, R.id.allnumb));
        ListView list = (ListView) awards.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("member02", text(second, R.id.buyUserName));
        assertEquals("￥40.0000", text(second, R.id.payMoney));
        assertEquals("￥1.0000", text(second, R.id.awardMoney));

        // after a drag up (page 2, none), another day shows its own first page
        AppHost.loadMore(awards);
        pickDate(awards, R.id.searchTime, 2024, 5, 21);
        assertTrue(AppHost.waitFor(() -> "1".equals(text(page, R.id.datenumb))));
        AppHost.settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("member03", text(list.getAdapter().getView(0, null, list), R.id.buyUserName));

        // a day with 12 after those short ones: 10, and a drag up at the end brings the other 2
        JsonArray all = AppHost.server().data().getAsJsonArray("shareAwards");
        for (int i = 0; i < 12; i++) {
            JsonObject award = all.get(2).getAsJsonObject().deepCopy();
            award.addProperty("Id", String.valueOf(700 + i));
            award.addProperty("shareDate", "2024-05-22");
            all.add(award);
        }
        pickDate(awards, R.id.searchTime, 2024, 5, 22);
        assertTrue(AppHost.waitFor(() -> "12".equals(text(page, R.id.datenumb))));
        AppHost.settle();
        assertEquals(10, list.getAdapter().getCount());
        ScrollView scroll = awards.findViewById(R.id.scrollView);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        // the first drag up finds no server; the next asks for the same page again
        String server = System.getProperty(Xutils.SERVER_PROPERTY);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(Xutils.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        AppHost.dragUp(awards.findViewById(R.id.refreshLayout));
        System.setProperty(Xutils.SERVER_PROPERTY, server);
        assertEquals(10, list.getAdapter().getCount());
        AppHost.dragUp(awards.findViewById(R.id.refreshLayout));
        assertEquals(12, list.getAdapter().getCount());
    }
}
