package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.view.dialog.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing in on LoginActivity (LoginSys): the session, the main screen, the push id, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
    }

    @Test
    public void signInKeepsTheSessionOpensTheMallScreenAndSendsThePushId() throws Exception {
        LoginActivity login = AppHost.open(LoginActivity.class);
        Activity main = signIn(login, "mall", "123456");

        assertTrue(main instanceof MainActivityOutMai);
        assertTrue(login.isFinishing());
        assertTrue(UserUitls.validateLogin());
        assertEquals("202", UserUitls.getUserId());
        assertEquals("102", UserUitls.getStoreId());
        assertEquals("0", UserUitls.getOutMaiStauts());
        assertEquals("mall", SharePreUtil.getString(context, "userName", ""));
        assertEquals("123456", SharePreUtil.getString(context, "passWord", ""));

        JsonObject store = store("202");
        assertTrue(AppHost.waitFor(() -> store.has("regId")));
        assertEquals(JPushInterface.getRegistrationID(context), ShopServer.text(store, "regId"));
        assertFalse(ShopServer.text(store, "regId").isEmpty());
    }

    @Test
    public void refusedSignInsSayWhyAndKeepNoSession() throws Exception {
        LoginActivity login = AppHost.open(LoginActivity.class);

        assertNull(signIn(login, "takeout", ""));
        assertEquals(login.getString(R.string.login_message), AppHost.toast());
        assertNull(signIn(login, "", "123456"));
        assertEquals(login.getString(R.string.login_message), AppHost.toast());

        assertNull(signIn(login, "takeout", "654321"));
        assertEquals("用户名或密码错误!", AppHost.toast());
        assertNull(signIn(login, "nobody", "123456"));
        assertEquals("不是商户会员!", AppHost.toast());
        assertNull(signIn(login, "frozen", "123456"));
        assertEquals("此账户已被冻结", AppHost.toast());

        assertFalse(UserUitls.validateLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void unpaidEntryFeeOffersToPayItAndSignsNotIn() throws Exception {
        LoginActivity login = AppHost.open(LoginActivity.class);
        assertNull(signIn(login, "newstore", "123456"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("未缴纳入驻费", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("立即缴纳", ((TextView) dialog.findViewById(R.id.close)).getText().toString());
        assertFalse(UserUitls.validateLogin());
        assertEquals("104", UserUitls.getStoreId());

        dialog.findViewById(R.id.close).performClick();
        Intent pay = AppHost.nextStarted();
        assertEquals(PayToListActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, pay.getIntExtra("flag", 0));
        assertFalse(dialog.isShowing());
    }

    /** Types the name and password, taps sign in, and gives the screen it opened, or null. */
    private static Activity signIn(LoginActivity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.userName)).setText(name);
        ((EditText) login.findViewById(R.id.passWord)).setText(password);
        org.robolectric.shadows.ShadowToast.reset();
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.waitFor(() -> AppHost.toast() != null || login.isFinishing()
                || ShadowDialog.getLatestDialog() instanceof BaseDialog);
        AppHost.settle();
        return AppHost.openNextStarted();
    }

    private static JsonObject store(String userId) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "userId", userId);
    }
}
