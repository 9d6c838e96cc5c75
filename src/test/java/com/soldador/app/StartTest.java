package com.soldador.app;

import android.app.Activity;
import android.widget.EditText;

import com.soldador.app.activity.AppActivity;
import com.soldador.app.activity.LoginActivity;
import com.soldador.app.activity.MainActivity;
import com.soldador.app.utils.UserUitls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: from the launcher to the login screen, and a sign-in that reaches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
        AppHost.grantAllPermissions();
    }

    @Test
    public void launcherLeadsToLoginThenSignInReachesTheMainScreen() throws Exception {
        AppHost.open(AppActivity.class);
        Activity login = AppHost.nextScreen();
        assertTrue(login instanceof LoginActivity);

        ((EditText) login.findViewById(R.id.userName)).setText("takeout");
        ((EditText) login.findViewById(R.id.passWord)).setText("123456");
        login.findViewById(R.id.btnLogin).performClick();
        Activity main = AppHost.nextScreen();

        assertTrue(main instanceof MainActivity);
        assertEquals("101", UserUitls.getStoreId());
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main).contains("Takeout Store")));
    }
}
