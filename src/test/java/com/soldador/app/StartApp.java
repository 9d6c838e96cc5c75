package com.soldador.app;

import android.app.Activity;
import android.widget.EditText;

import com.soldador.app.activity.AppActivity;
import com.soldador.app.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, run in its host (Robolectric) as a user opens it: the shop server's
 * replacement runs, the launcher opens, the splash and the permission request run, and the
 * screen it lands on is printed with its texts. Given -Dshop.user and -Dshop.password it then
 * signs in through the login screen and prints the main screen it reaches. Run it as the README
 * says; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost.server();
        AppHost.grantAllPermissions();
        AppHost.open(AppActivity.class);
        final Activity[] screen = new Activity[1];
        AppHost.waitFor(() -> (screen[0] = AppHost.openNextStarted()) != null);
        show(screen[0]);
        String user = System.getProperty("shop.user");
        if (user != null && screen[0] instanceof LoginActivity) {
            ((EditText) screen[0].findViewById(R.id.userName)).setText(user);
            ((EditText) screen[0].findViewById(R.id.passWord)).setText(System.getProperty("shop.password", ""));
            screen[0].findViewById(R.id.btnLogin).performClick();
            AppHost.waitFor(() -> (screen[0] = AppHost.openNextStarted()) != null);
            AppHost.settle();
            show(screen[0]);
        }
    }

    private static void show(Activity activity) {
        if (activity == null) {
            System.out.println("No screen was opened. Message: " + AppHost.toast());
            return;
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : AppHost.texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
