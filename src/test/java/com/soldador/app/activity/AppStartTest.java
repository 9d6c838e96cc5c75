package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.UserUitls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start when signed in: the store's check and where the launcher leads. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
    }

    @Test
    public void signedInStoreLandsOnItsMainScreen() throws Exception {
        AppHost.signIn("takeout");
        AppHost.open(AppActivity.class);
        Activity main = AppHost.nextScreen();

        assertTrue(main instanceof MainActivity);
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Takeout Store")));
    }

    @Test
    public void theServersKindOfStoreDecidesTheMainScreen() throws Exception {
        AppHost.signIn("mall");
        UserUitls.setOutMaiStauts("1"); // kept from before; the server now says "0"
        AppHost.open(AppActivity.class);
        assertEquals(MainActivityOutMai.class.getName(), started().getComponent().getClassName());
        assertEquals("0", UserUitls.getOutMaiStauts());

        // a session without the kind of store kept signs in again
        UserUitls.setOutMaiStauts("");
        AppHost.open(AppActivity.class);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void storeNotInGoodStandingShowsTheServersMessage() throws Exception {
        AppHost.signIn("closed");
        AppHost.open(AppActivity.class);
        Activity notice = AppHost.nextScreen();

        assertTrue(notice instanceof ValidatoreStoreActivity);
        assertEquals("店铺已被暂停营业，请联系客服", text(notice, R.id.content));
        assertEquals("-1", notice.getIntent().getStringExtra("code"));
        assertEquals("联系客服", text(notice, R.id.btnLeft));
        assertEquals("退出登录", text(notice, R.id.btnRight));
        assertEquals(ShopServer.text(AppHost.server().data(), "serviceTel"), notice.getIntent().getStringExtra("tel"));
        assertTrue(UserUitls.validateLogin());
    }

    @Test
    public void aStoreOnNoticeGoesOnAndAStoppedOneSignsOut() throws Exception {
        JsonObject store = AppHost.store("101");
        AppHost.signIn("takeout");

        store.addProperty("statusCode", "2");
        store.addProperty("statusMessage", "店铺资料待完善");
        AppHost.open(AppActivity.class);
        Activity notice = AppHost.nextScreen();
        assertEquals("店铺资料待完善", text(notice, R.id.content));
        assertEquals("知道了", text(notice, R.id.btnRight));
        notice.findViewById(R.id.btnRight).performClick();
        assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
        assertTrue(UserUitls.validateLogin());

        store.addProperty("statusCode", "-1");
        store.addProperty("statusMessage", "店铺已关闭");
        AppHost.open(AppActivity.class);
        notice = AppHost.nextScreen();
        assertEquals("退出登录", text(notice, R.id.btnRight));
        notice.findViewById(R.id.btnRight).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(UserUitls.validateLogin());
        assertEquals("", UserUitls.getStoreId());
    }

    @Test
    public void storeTheServerLacksSignsOut() throws Exception {
        AppHost.signIn("takeout");
        SharePreUtil.putString(RuntimeEnvironment.getApplication(), "storeId", "999");
        AppActivity start = AppHost.open(AppActivity.class);

        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("店铺不存在", AppHost.toast());
        assertFalse(UserUitls.validateLogin());
        assertEquals("", UserUitls.getUserId());
        assertTrue(start.isFinishing());
    }

    private static Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        AppHost.waitFor(() -> (next[0] = AppHost.nextStarted()) != null);
        return next[0];
    }
}
