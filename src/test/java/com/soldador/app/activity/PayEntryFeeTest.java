package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.UserUitls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The entry fee of a new store, asked for at sign-in. Alipay answers unpaid; the paid branch is
 * shown only by the test's own calls (PayTask.setResultStatusForTest, the server's data).
 */
@RunWith(RobolectricTestRunner.class)
public class PayEntryFeeTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
    }

    @After
    public void tearDown() {
        PayTask.setResultStatusForTest(null);
    }

    @Test
    public void aNewStorePaysItsEntryFeeAndTheResultShowsWhatTheServerSays() throws Exception {
        Activity pay = feeScreen();
        assertEquals("商户入驻费", text(pay, R.id.tv_number));
        assertEquals("￥1000.00", text(pay, R.id.tv_money));
        assertEquals(View.GONE, pay.findViewById(R.id.rl_1).getVisibility());

        way(pay, 0).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(AppHost.toast())));
        assertNull(AppHost.nextStarted());
        assertFalse(store().get("entryFeePaid").getAsBoolean());
        JsonObject payment = AppHost.server().data().getAsJsonArray("platePayments").get(0).getAsJsonObject();
        assertEquals("enter", ShopServer.text(payment, "kind"));
        assertEquals("104", ShopServer.text(payment, "storeId"));

        // the test's own call: Alipay says paid; the server still has the fee unpaid: sign in again
        PayTask.setResultStatusForTest("9000");
        pay.findViewById(R.id.btnSubmit).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("FOR", 0));
        final Activity unpaid = AppHost.open(PayResultActivity.class, next[0]);
        final Intent[] login = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (login[0] = AppHost.nextStarted()) != null));
        assertEquals(LoginActivity.class.getName(), login[0].getComponent().getClassName());
        assertTrue(unpaid.isFinishing());

        // the test's own change: the fee paid in the server's data
        store().addProperty("entryFeePaid", true);
        final Activity paid = AppHost.open(PayResultActivity.class, next[0]);
        assertTrue(AppHost.waitFor(() -> "缴费成功".equals(text(paid, R.id.pay_message))));
        assertEquals("缴费项目", text(paid, R.id.tv_1));
        assertEquals("商户入驻费", text(paid, R.id.order_number));
        assertEquals("支付宝", text(paid, R.id.pay_way));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.over).getVisibility());
    }

    @Test
    public void notPayingSignsOut() throws Exception {
        Activity pay = feeScreen();
        pay.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择支付方式", AppHost.toast());

        pay.findViewById(R.id.btnNoPay).performClick();
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertFalse(UserUitls.validateLogin());
        assertTrue(pay.isFinishing());
    }

    /** Signs in as the new store and answers "pay now" to the fee's notice. */
    private static Activity feeScreen() throws Exception {
        Activity login = AppHost.open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.userName)).setText("newstore");
        ((EditText) login.findViewById(R.id.passWord)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.settle();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("未缴纳入驻费", ((TextView) notice.findViewById(R.id.tv_message)).getText().toString());
        notice.findViewById(R.id.close).performClick();
        Activity pay = AppHost.nextScreen();
        assertTrue(pay instanceof PayToListActivity);
        AppHost.settle();
        return pay;
    }

    private static View way(Activity pay, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) pay.findViewById(R.id.recycler);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static JsonObject store() throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "storeId", "104");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
