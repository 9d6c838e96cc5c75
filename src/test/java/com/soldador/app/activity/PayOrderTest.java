package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soldador.app.AppHost;
import com.soldador.app.R;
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

import java.util.HashMap;
import java.util.Map;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Paying a purchase order. The payment services answer unpaid; the paid branches are shown only
 * by the test's own calls (PayTask.setResultStatusForTest, WeChat's answer, the server's data).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PayOrderTest {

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
        String osn = submitOrder();
        Activity pay = payScreen(osn);
        assertEquals(osn, text(pay, R.id.tv_number));
        assertEquals("￥147.3", text(pay, R.id.tv_money));
        assertTrue(text(pay, R.id.tv_time).matches("0时(29|30)分\\d+秒"));

        pay.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请选择支付方式", AppHost.toast());

        way(pay, 0).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(AppHost.toast())));
        assertNull(AppHost.nextStarted());
        assertEquals("30", ShopServer.text(order(osn), "orderState"));
        JsonObject payment = AppHost.server().data().getAsJsonArray("platePayments").get(0).getAsJsonObject();
        assertEquals("alipay", ShopServer.text(payment, "payType"));
        assertEquals("147.30", ShopServer.text(payment, "amount"));

        // the test's own call: Alipay says paid; the server still knows the order unpaid
        PayTask.setResultStatusForTest("9000");
        pay.findViewById(R.id.btnSubmit).performClick();
        final Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(osn, next[0].getStringExtra("osn"));
        AppHost.open(PayResultActivity.class, next[0]);
        assertTrue(AppHost.waitFor(() -> "订单未支付".equals(AppHost.toast())));

        // the test's own change: the order paid in the server's data
        order(osn).addProperty("orderState", "70");
        order(osn).addProperty("payMode", "支付宝");
        final Activity result = AppHost.open(PayResultActivity.class, next[0]);
        assertTrue(AppHost.waitFor(() -> "支付成功".equals(text(result, R.id.pay_message))));
        assertEquals(osn, text(result, R.id.order_number));
        assertEquals("￥147.3", text(result, R.id.pay_money));
        assertEquals("支付宝", text(result, R.id.pay_way));
        result.findViewById(R.id.pay_details).performClick();
        Intent details = AppHost.nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(ShopServer.text(order(osn), "oid"), details.getStringExtra("oid"));
    }

    @Test
    public void weChatPayGoesThroughItsEntryScreen() throws Exception {
        String osn = submitOrder();
        Activity pay = payScreen(osn);
        way(pay, 1).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();
        JsonObject payment = AppHost.server().data().getAsJsonArray("platePayments").get(0).getAsJsonObject();
        assertEquals("wxpay", ShopServer.text(payment, "payType"));

        // WeChat answers: the user backed out, the order stays unpaid
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(AppHost.waitFor(() -> "支付已取消".equals(AppHost.toast())));
        weChatAnswers(BaseResp.ErrCode.ERR_COMM);
        assertTrue(AppHost.waitFor(() -> "支付失败".equals(AppHost.toast())));
        assertNull(AppHost.nextStarted());
        assertEquals("30", ShopServer.text(order(osn), "orderState"));

        // the test's own call: WeChat says paid, and the result screen asks the server
        weChatAnswers(BaseResp.ErrCode.ERR_OK);
        final Intent[] next = new Intent[1];
        assertTrue(AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null));
        assertEquals(PayResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(2, next[0].getIntExtra("flag", 0));
        assertEquals(osn, next[0].getStringExtra("osn"));
    }

    @Test
    public void expiredOrdersAndTheBalanceCantBePaid() throws Exception {
        // the seeded unpaid order is past its pay time
        Activity late = payScreen("PO0001");
        assertEquals("已过期", text(late, R.id.tv_time));
        assertEquals(View.INVISIBLE, late.findViewById(R.id.btnSubmit).getVisibility());
        late.findViewById(R.id.btnSubmit2).performClick();
        assertEquals(OrderPayListActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        // the balance: the pay password is asked, and the server doesn't take the payment
        String osn = submitOrder();
        Activity pay = payScreen(osn);
        way(pay, 2).performClick();
        pay.findViewById(R.id.btnSubmit).performClick();
        View popup = latestPopup();
        ((EditText) popup.findViewById(R.id.reMarkPop)).setText("000000");
        popup.findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        assertEquals("支付密码错误", AppHost.toast());

        pay.findViewById(R.id.btnSubmit).performClick();
        popup = latestPopup();
        ((EditText) popup.findViewById(R.id.reMarkPop)).setText("123456");
        popup.findViewById(R.id.btnOk).performClick();
        AppHost.settle();
        assertEquals("余额支付未完成，订单仍为待付款", AppHost.toast());
        assertEquals("30", ShopServer.text(order(osn), "orderState"));
        assertNull(AppHost.nextStarted());

        // without a pay password the balance can't be chosen
        ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "storeId", "101").addProperty("payPwd", "");
        Activity noPassword = payScreen(osn);
        way(noPassword, 2).performClick();
        assertEquals("请前往个人中心设置支付密码后进行余额支付", AppHost.toast());
    }

    /** Submits the backpack of the cart as an order, as the checkout does; its osn. */
    private static String submitOrder() throws Exception {
        Map<String, String> fields = new HashMap<>();
        fields.put("action", "OrderSubmit");
        fields.put("userId", "201");
        fields.put("recordidArry", "[{\"recorid\":\"1\",\"remark\":\"\"}]");
        return JsonParser.parseString(AppHost.server().answer(fields)).getAsJsonObject().get("osn").getAsString();
    }

    /** The pay screen as the checkout opens it. */
    private static Activity payScreen(String osn) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayToListActivity.class)
                .putExtra("osn", osn).putExtra("isMain", 0).putExtra("flag", 0);
        Activity pay = AppHost.open(PayToListActivity.class, intent);
        AppHost.settle();
        return pay;
    }

    /** The row of a way to pay, once laid out. */
    private static View way(Activity pay, final int position) throws Exception {
        final RecyclerView list = (RecyclerView) pay.findViewById(R.id.recycler);
        AppHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View latestPopup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView();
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
        Intent fromWeChat = AppHost.nextStarted();
        Activity entry = AppHost.open(WXPayEntryActivity.class, fromWeChat);
        assertTrue(entry.isFinishing());
    }

    private static JsonObject order(String osn) throws Exception {
        JsonArray orders = AppHost.server().data().getAsJsonArray("plateOrders");
        return ShopServer.find(orders, "osn", osn);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
