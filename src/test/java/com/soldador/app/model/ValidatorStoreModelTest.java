package com.soldador.app.model;

import android.app.Activity;

import com.soldador.app.AppHost;
import com.soldador.app.activity.LoginActivity;
import com.soldador.app.bean.ValidatoreResponse;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.Xutils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ValidatorStoreModelTest {

    private Activity activity;
    private final String[] outcome = new String[1];
    private ValidatoreResponse failure;

    private final ValidatorStoreModel.ValidatoreListener listener = new ValidatorStoreModel.ValidatoreListener() {
        @Override
        public void success() {
            outcome[0] = "success";
        }

        @Override
        public void error(ValidatoreResponse bean) {
            failure = bean;
            outcome[0] = "error";
        }

        @Override
        public void netError() {
            outcome[0] = "netError";
        }
    };

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void signedInAs(String userId, String storeId) {
        SharePreUtil.putString(activity, "userId", userId);
        SharePreUtil.putString(activity, "storeId", storeId);
    }

    private void check() throws Exception {
        new ValidatorStoreModel(activity)._ValidatoreStoreStatus(listener);
        AppHost.waitFor(() -> outcome[0] != null);
    }

    @Test
    public void storeInGoodStandingPasses() throws Exception {
        signedInAs("201", "101");
        check();
        assertEquals("success", outcome[0]);
    }

    @Test
    public void storeStoppedByThePlatformGivesTheServersMessage() throws Exception {
        signedInAs("205", "105");
        check();
        assertEquals("error", outcome[0]);
        assertEquals("-1", failure.getCode());
        assertEquals("店铺已被暂停营业，请联系客服", failure.getMessage());
    }

    @Test
    public void signedOutGoesToLogin() throws Exception {
        new ValidatorStoreModel(activity)._ValidatoreStoreStatus(listener);
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreachableServerIsANetError() throws Exception {
        String server = System.getProperty(Xutils.SERVER_PROPERTY);
        System.setProperty(Xutils.SERVER_PROPERTY, "http://127.0.0.1:9");
        try {
            signedInAs("201", "101");
            check();
            assertEquals("netError", outcome[0]);
        } finally {
            System.setProperty(Xutils.SERVER_PROPERTY, server);
        }
    }
}
