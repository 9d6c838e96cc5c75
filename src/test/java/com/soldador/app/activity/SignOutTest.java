package com.soldador.app.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.service.Map3Service;
import com.soldador.app.utils.SoundServiceUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.view.dialog.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Signing out from PersonalActivity's quit, through ExitDialog. */
@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.server();
    }

    @Test
    public void quitClearsTheSessionStopsTheSoundAndGoesBackToLogin() throws Exception {
        AppHost.signIn("takeout");
        SoundServiceUtils.playSoundService(app); // the new-order sound is on
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);

        personal.findViewById(R.id.btnQuit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog && dialog.isShowing());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(UserUitls.validateLogin());
        assertNull(AppHost.nextStarted());

        personal.findViewById(R.id.btnQuit).performClick();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(LoginActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        assertTrue(personal.isFinishing());
        assertFalse(UserUitls.validateLogin());
        assertEquals("", UserUitls.getUserId());
        assertEquals("", UserUitls.getStoreId());
        Intent stopped = Shadows.shadowOf(app).getNextStoppedService();
        assertEquals(Map3Service.class.getName(), stopped.getComponent().getClassName());
    }
}
