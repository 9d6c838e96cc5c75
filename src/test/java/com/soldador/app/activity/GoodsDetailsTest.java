package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A gift product: its details, a specification, the count, the address and adding it to the cart. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void chooseASpecificationCountAndAddressThenAddToTheCart() throws Exception {
        Activity details = product(4);
        assertEquals("纯棉T恤 红色 M", text(details, R.id.goodsName));
        assertEquals("库存：100", text(details, R.id.stock));
        assertEquals("山东省 济南市 天桥区 幸福路1号", text(details, R.id.tv_address));

        // the white one of the same T-shirt
        click(details, "白色");
        AppHost.settle();
        assertEquals("纯棉T恤 白色 M", text(details, R.id.goodsName));
        assertEquals("库存：60", text(details, R.id.stock));

        // two of them: the server's fee for two by express
        details.findViewById(R.id.tv_4_2).performClick();
        AppHost.settle();
        assertEquals("2", text(details, R.id.tv_count));
        assertEquals("10.0元", text(details, R.id.tv_prize));

        // shipped to the second address, chosen from the address list
        details.findViewById(R.id.rl_3).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(details).getNextStartedActivityForResult();
        assertEquals("1", asked.intent.getStringExtra("flag"));
        Activity addresses = AppHost.open(ReceivingAddressActivity.class, asked.intent);
        AppHost.settle();
        ((RecyclerView) addresses.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowActivity chooser = Shadows.shadowOf(addresses);
        Shadows.shadowOf(details).receiveResult(asked.intent, chooser.getResultCode(), chooser.getResultIntent());
        assertEquals("北京市 北京市 朝阳区 建国路88号", text(details, R.id.tv_address));

        details.findViewById(R.id.is_ok).performClick();
        AppHost.settle();
        Dialog added = ShadowDialog.getLatestDialog();
        assertEquals("加入购物车成功", ((TextView) added.findViewById(R.id.tv_message)).getText().toString());
        JsonObject line = cartLine(6);
        assertEquals(2, line.get("buycount").getAsInt());
        assertEquals(2, line.get("said").getAsInt());
        assertEquals(1, line.get("storestid").getAsInt());

        added.findViewById(R.id.close).performClick();
        assertEquals(ShopCarActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void stockMinimumOrderAndShippingRules() throws Exception {
        // sold out: the count can't grow and the server refuses it
        Activity soldOut = product(2);
        assertEquals("已售罄", text(soldOut, R.id.stock));
        soldOut.findViewById(R.id.tv_4_2).performClick();
        assertEquals("库存不足！", AppHost.toast());
        soldOut.findViewById(R.id.is_ok).performClick();
        AppHost.settle();
        assertEquals("商务双肩包 灰色库存不足，剩余：0", AppHost.toast());
        assertEquals(5, AppHost.server().data().getAsJsonArray("plateCart").size());

        // sold by tens, with free shipping from 50 by express and 100 by freight
        Activity tens = product(3);
        assertEquals("起订量10", text(tens, R.id.qiding));
        assertEquals("10", text(tens, R.id.tv_count));
        assertEquals("快递包邮最低50件", text(tens, R.id.baoyou_1));
        assertEquals("物流包邮最低100件", text(tens, R.id.baoyou_2));
        tens.findViewById(R.id.tv_4_2).performClick();
        AppHost.settle();
        assertEquals("20", text(tens, R.id.tv_count));
        tens.findViewById(R.id.tv_4_1).performClick();
        AppHost.settle();
        assertEquals("10", text(tens, R.id.tv_count));
        // by freight: 30 for the first, 1 for each further one
        ((RecyclerView) tens.findViewById(R.id.recy)).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle();
        assertEquals("39.0元", text(tens, R.id.tv_prize));

        // no ways of shipping: free
        Activity free = product(7);
        assertEquals("包邮", text(free, R.id.tv_prize));
        assertEquals(View.GONE, free.findViewById(R.id.rl_4).getVisibility());
    }

    private static Activity product(int pid) throws Exception {
        Activity details = AppHost.open(GoodsDetailsActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodsDetailsActivity.class).putExtra("pid", pid));
        AppHost.settle();
        return details;
    }

    private static JsonObject cartLine(int pid) throws Exception {
        for (JsonElement e : AppHost.server().data().getAsJsonArray("plateCart")) {
            JsonObject line = e.getAsJsonObject();
            if ("101".equals(line.get("storeId").getAsString()) && line.get("pid").getAsInt() == pid) {
                return line;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks the visible text view that shows text. */
    private static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue("no " + text, view != null);
        view.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
