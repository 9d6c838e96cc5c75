package com.soldador.app.activity;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.view.dialog.ReasonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The mall store's orders (other stores' orders) on its main screen: to handle, finished, refunded. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MallOrdersTest {

    private MainActivityOutMai main;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("mall");
        main = AppHost.openSettled(MainActivityOutMai.class);
    }

    @Test
    public void theTabsShowTheStoresOrdersByState() throws Exception {
        assertTrue(AppHost.texts(main).containsAll(Arrays.asList("Mall Store", "主营：百货", "长江路100号", "[ 营业中 ]")));
        assertEquals("2", ((TextView) main.findViewById(R.id.newsNum)).getText().toString());
        List<String> first = texts(row(R.id.tab1List, 0));
        assertTrue(first.toString(), first.containsAll(Arrays.asList("M20240520001", "马一", "预约时间：2024-05-21 10:00", "保温杯", "帆布袋")));
        assertTrue(texts(row(R.id.tab1List, 1)).contains("请尽快发货"));

        // the second tab lists the finished orders, the third the refunded ones
        assertEquals(Arrays.asList("已完成", "已退款"), Arrays.asList(((TextView) main.findViewById(R.id.text2)).getText().toString(),
                ((TextView) main.findViewById(R.id.text3)).getText().toString()));
        AppHost.click(main, R.id.tab2);
        assertEquals(1, list(R.id.tab2List).getAdapter().getCount());
        assertTrue(texts(row(R.id.tab2List, 0)).contains("马三"));
        AppHost.click(main, R.id.tab3);
        assertEquals(1, list(R.id.tab3List).getAdapter().getCount());
        assertTrue(texts(row(R.id.tab3List, 0)).contains("马四"));
    }

    @Test
    public void anOrderIsRefundedWithTheChosenOrTheTypedReason() throws Exception {
        row(R.id.tab1List, 0).findViewById(R.id.btnRefuse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ReasonDialog);
        dialog.findViewById(R.id.btnOk).performClick();
        assertTrue(AppHost.waitFor(() -> "6".equals(ShopServer.text(order("6001"), "status"))));
        assertEquals("价格调整", ShopServer.text(order("6001"), "refundReason"));
        AppHost.settle();
        assertEquals("退款成功", AppHost.toast());
        assertFalse(dialog.isShowing());
        assertEquals(1, list(R.id.tab1List).getAdapter().getCount());

        row(R.id.tab1List, 0).findViewById(R.id.btnRefuse).performClick();
        Dialog typed = ShadowDialog.getLatestDialog();
        ((CheckBox) typed.findViewById(R.id.ck2)).setChecked(true);
        typed.findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        assertEquals("请输入退款原因", AppHost.toast());
        assertTrue(typed.isShowing());
        assertEquals("14", ShopServer.text(order("6002"), "status"));

        ((EditText) typed.findViewById(R.id.add_content)).setText("缺货");
        typed.findViewById(R.id.btnOk).performClick();
        assertTrue(AppHost.waitFor(() -> "6".equals(ShopServer.text(order("6002"), "status"))));
        assertEquals("缺货", ShopServer.text(order("6002"), "refundReason"));
        AppHost.settle();
        assertEquals(View.GONE, list(R.id.tab1List).getVisibility());
    }

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private View row(int listId, int position) throws Exception {
        return OrderRows.row(list(listId), position);
    }

    private static com.google.gson.JsonObject order(String id) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("mallOrders"), "id", id);
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
