package com.soldador.app.broadcast;

import android.app.Application;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push registration id reaches the server (UpdateRegId) through RegistrationIDReiceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private JsonObject store;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        store = ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "userId", "201");
        AppHost.signIn("takeout");
    }

    @Test
    public void theMainScreenSendsTheRegistrationIdToTheServer() throws Exception {
        AppHost.open(MainActivity.class);

        assertTrue(AppHost.waitFor(() -> store.has("regId")));
        assertFalse(ShopServer.text(store, "regId").isEmpty());
        assertEquals(JPushInterface.getRegistrationID(app), ShopServer.text(store, "regId"));
    }

    @Test
    public void thePushServicesRegistrationActionSendsTheId() throws Exception {
        JPushInterface.init(app); // the push client registers and announces its id

        assertTrue(AppHost.waitFor(() -> store.has("regId")));
        assertEquals(JPushInterface.getRegistrationID(app), ShopServer.text(store, "regId"));
    }
}
