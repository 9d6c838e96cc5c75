package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.view.dialog.TuiKuanDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.soldador.app.activity.OrderRows.status;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An order's detail, opened from its row on the main screen, and the actions its state allows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrderDetailsTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
        main = AppHost.openSettled(MainActivity.class);
    }

    @Test
    public void aNewOrdersDetailShowsTheOrderAndAcceptsIt() throws Exception {
        Activity details = open(R.id.tab1List, 0);

        List<String> texts = AppHost.texts(details);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张三", "13900000001", "幸福路12号3单元501", "1200米",
                "宫保鸡丁饭", "X1", "￥ 18.00", "可乐", "X2", "￥ 1.00", "￥ 3.00", "￥ 28.00", "￥24.50", "少放辣")));
        assertEquals(Arrays.asList(R.id.verticalLine, R.id.tab1Btn1, R.id.tab1Btn2), shownActions(details));

        AppHost.click(details, R.id.tab1Btn2);
        assertTrue(AppHost.waitFor(() -> "13".equals(status("5001"))));
        AppHost.settle();
        assertEquals("接单成功", AppHost.toast());
        assertTrue(details.isFinishing());
    }

    @Test
    public void aDeliveringOrdersDetailOffersWhatItsDeliveryAllows() throws Exception {
        AppHost.click(main, R.id.tab3);
        Activity delivered = open(R.id.tab3List, 0);
        assertEquals(View.GONE, delivered.findViewById(R.id.pageFoot).getVisibility());
        assertTrue(delivered.findViewById(R.id.btnPrient).isShown());
        assertEquals(Arrays.asList(R.id.btnPrient, R.id.verticalLine, R.id.tab3Btn1, R.id.tab3Btn2),
                shownActions(open(R.id.tab3List, 1)));
        assertEquals(View.GONE, open(R.id.tab3List, 4).findViewById(R.id.pageFoot).getVisibility());

        Activity overdue = open(R.id.tab3List, 3);
        assertTrue(AppHost.texts(overdue).contains("骑手小王"));
        assertEquals(Arrays.asList(R.id.btnPrient, R.id.tab3Btn3), shownActions(overdue));
        AppHost.click(overdue, R.id.tab3Btn3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TuiKuanDialog);
        dialog.findViewById(R.id.close).performClick();
        assertTrue(AppHost.waitFor(() -> "6".equals(status("5008"))));
        AppHost.settle();
        assertEquals("退款成功", AppHost.toast());
    }

    /** Clicks the list's row and opens the detail screen it starts. */
    private Activity open(int listId, int position) throws Exception {
        OrderRows.row(main.findViewById(listId), position).performClick();
        Activity next = AppHost.nextScreen();
        assertTrue(next instanceof OrderDetails);
        return next;
    }

    /** The footer's actions that are shown. */
    private static List<Integer> shownActions(Activity details) {
        List<Integer> shown = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.btnPrient, R.id.verticalLine, R.id.tab1Btn1, R.id.tab1Btn2, R.id.tab2Btn1,
                R.id.tab2Btn2, R.id.tab3Btn1, R.id.tab3Btn2, R.id.tab3Btn3}) {
            if (details.findViewById(id).getVisibility() == View.VISIBLE) {
                shown.add(id);
            }
        }
        return shown;
    }
}
