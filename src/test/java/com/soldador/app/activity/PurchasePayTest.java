package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Purchases.order;
import static com.soldador.app.activity.Purchases.orderInItsPayTime;
import static com.soldador.app.activity.Purchases.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Paying an order or the entry fee: Alipay and WeChat unpaid but for the test's own calls; the balance pays orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PurchasePayTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @After
    public void tearDown() {
        PayTask.setResultStatusForTest(null);
    }

    @Test
    public void alipayAnswersUnpaidAndTheResultShowsWhatTheServerSays() throws Exception {
        String osn = orderInItsPayTime();
        Activity pay = payScreen(osn);
        assertEquals("￥147.3", text(pay, R.id.tv_money));
        assertTrue(text(pay, R.id.tv_time).matches("0时(29|30)分\\d+秒"));
        pay.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择支付方式", AppHost.toast());

        row(pay, 0).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(AppHost.toast())));
        assertNull(AppHost.nextStarted());
        assertEquals("30", ShopServer.text(order(osn), "orderState"));
        assertEquals("147.30", ShopServer.text(payment(), "amount"));

        // the test's own call: Alipay says paid; the server still has the order unpaid
        PayTask.setResultStatusForTest("9000");
        pay.findViewById(R.id.btnSubmit).performClick();
        Intent next = next();
        AppHost.open(PayResultActivity.class, next);
        assertTrue(AppHost.waitFor(() -> "订单未支付".equals(AppHost.toast())));

        // the test's own change: the order paid in the server's data
        order(osn).addProperty("orderState", "70");
        order(osn).addProperty("payMode", "支付宝");
        final Activity result = AppHost.open(PayResultActivity.class, next);
        assertTrue(AppHost.waitFor(() -> "支付成功".equals(text(result, R.id.pay_message))));
        result.findViewById(R.id.pay_details).performClick();
        assertEquals(ShopServer.text(order(osn), "oid"), AppHost.nextStarted().getStringExtra("oid"));
    }

    @Test
    public void weChatPayAnswersThroughItsEntryScreen() throws Exception {
        String osn = orderInItsPayTime();
        Activity pay = payScreen(osn);
        row(pay, 1).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        assertEquals("wxpay", ShopServer.text(payment(), "payType"));

        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(AppHost.waitFor(() -> "支付已取消".equals(AppHost.toast())));
        assertNull(AppHost.nextStarted());
        assertEquals("30", ShopServer.text(order(osn), "orderState"));

        // the test's own call: WeChat says paid, and the result screen is to ask the server
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        Intent next = next();
        assertEquals(2, next.getIntExtra("flag", 0));
        assertEquals(osn, next.getStringExtra("osn"));
    }

    @Test
    public void expiredOrdersArentPaidAndTheBalancePaysWithThePayPassword() throws Exception {
        Activity late = payScreen("PO0001");
        assertEquals("已过期", text(late, R.id.tv_time));
        assertEquals(View.INVISIBLE, late.findViewById(R.id.btnSubmit).getVisibility());
        late.findViewById(R.id.btnSubmit2).performClick();
        assertEquals(OrderPayListActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        String osn = orderInItsPayTime();
        Activity pay = payScreen(osn);
        row(pay, 2).performClick();
        payByBalance(pay, "000000");
        assertEquals("支付密码错误", AppHost.toast());
        JsonObject store = AppHost.store("101");
        store.addProperty("payPwd", "");
        Activity noPassword = payScreen(osn);
        row(noPassword, 2).performClick();
        assertEquals("请前往个人中心设置支付密码后进行余额支付", AppHost.toast());
        noPassword.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择支付方式", AppHost.toast());
        store.addProperty("payPwd", "123456");
        assertEquals("30", ShopServer.text(order(osn), "orderState"));

        payByBalance(pay, "123456");
        Activity result = AppHost.nextScreen();
        assertTrue(result instanceof PayResultActivity);
        assertEquals(1, result.getIntent().getIntExtra("flag", 0));
        assertTrue(AppHost.texts(result).containsAll(java.util.Arrays.asList("支付成功", osn, "￥147.3", "余额支付")));
        assertEquals(View.GONE, result.findViewById(R.id.ll_1).getVisibility());
        assertEquals("1133.20", ShopServer.text(store, "balance"));
        assertEquals("70", ShopServer.text(order(osn), "orderState"));
        assertEquals("余额支付", ShopServer.text(order(osn), "payMode"));
        assertEquals("scorepay", ShopServer.text(payment(), "payType"));
    }

    @Test
    public void aNewStoresEntryFeeAnswersUnpaid() throws Exception {
        Activity pay = feeScreen();
        assertEquals("商户入驻费", text(pay, R.id.tv_number));
        assertEquals("￥1000.00", text(pay, R.id.tv_money));
        row(pay, 0).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(AppHost.toast())));
        assertNull(AppHost.nextStarted());
        assertFalse(newStore().get("entryFeePaid").getAsBoolean());

        // the test's own call: Alipay says paid; the server has the fee unpaid: sign in again
        PayTask.setResultStatusForTest("9000");
        pay.findViewById(R.id.btnSubmit).performClick();
        Intent next = next();
        assertEquals(2, next.getIntExtra("FOR", 0));
        Activity unpaid = AppHost.open(PayResultActivity.class, next);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(unpaid.isFinishing());

        // the test's own change: the fee paid in the server's data
        newStore().addProperty("entryFeePaid", true);
        final Activity paid = AppHost.open(PayResultActivity.class, next);
        assertTrue(AppHost.waitFor(() -> "缴费成功".equals(text(paid, R.id.pay_message))));
        assertEquals("商户入驻费", text(paid, R.id.order_number));

        // not paying signs out
        pay.findViewById(R.id.btnNoPay).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(UserUitls.validateLogin());
    }

    /** The pay screen as the checkout opens it. */
    private static Activity payScreen(String osn) throws Exception {
        Activity pay = AppHost.open(PayToListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PayToListActivity.class).putExtra("osn", osn).putExtra("isMain", 0).putExtra("flag", 0));
        AppHost.settle();
        return pay;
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

    private static void payByBalance(Activity pay, String password) throws Exception {
        pay.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ShadowInputMethodManager keyboard = Shadows.shadowOf((InputMethodManager) pay.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue(keyboard.isSoftInputVisible());
        ((EditText) popup.findViewById(R.id.reMarkPop)).setText(password);
        popup.findViewById(R.id.btnOk).performClick();
        assertFalse(keyboard.isSoftInputVisible());
        AppHost.settle();
    }

    /** WeChat coming back to the app's pay entry screen with the payment's answer. */
    private static void weChatAnswers(int errCode) throws Exception {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        assertTrue(AppHost.open(WXPayEntryActivity.class, AppHost.nextStarted()).isFinishing());
    }

    private static Intent next() throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        return next[0];
    }

    private static JsonObject payment() throws Exception {
        return AppHost.server().data().getAsJsonArray("platePayments").get(0).getAsJsonObject();
    }

    private static JsonObject newStore() throws Exception {
        return AppHost.store("104");
    }
}
