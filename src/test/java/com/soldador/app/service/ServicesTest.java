package com.soldador.app.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.provider.Settings;

import com.soldador.app.utils.SoundServiceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's background services: CoreService from boot, and the new-order sound. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = Shadows.shadowOf(app);

    @Test
    public void bootStartsCoreServiceWhichRunsInTheForegroundWithAssistService() throws Exception {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started = shadowApp.getNextStartedService();
        assertEquals(CoreService.class.getName(), started.getComponent().getClassName());

        ServiceController<AssistService> assist = Robolectric.buildService(AssistService.class).create();
        shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, AssistService.class),
                assist.get().onBind(new Intent(app, AssistService.class)));
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class, started).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();

        ShadowService coreShadow = Shadows.shadowOf(core.get());
        ShadowService assistShadow = Shadows.shadowOf(assist.get());
        assertNotNull(coreShadow.getLastForegroundNotification());
        assertFalse(coreShadow.isForegroundStopped());
        assertEquals(coreShadow.getLastForegroundNotificationId(), assistShadow.getLastForegroundNotificationId());
        assertTrue(assistShadow.isForegroundStopped()); // the assistant takes the notification away
        assertFalse(shadowApp.getUnboundServiceConnections().isEmpty());

        core.withIntent(new Intent(app, CoreService.class).putExtra("isStop", true)).startCommand(0, 2);
        assertTrue(coreShadow.isForegroundStopped());
    }

    @Test
    public void newOrderSoundPlaysOnLoopUntilStopped() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo(1000, 0));

        SoundServiceUtils.playSoundService(app);
        Intent started = shadowApp.getNextStartedService();
        assertEquals(Map3Service.class.getName(), started.getComponent().getClassName());
        ServiceController<Map3Service> sound = Robolectric.buildService(Map3Service.class, started).create().startCommand(0, 1);
        MediaPlayer player = ReflectionHelpers.getField(sound.get(), "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        SoundServiceUtils.stopSoundService(app);
        Intent stopped = shadowApp.getNextStoppedService();
        assertEquals(Map3Service.class.getName(), stopped.getComponent().getClassName());
        sound.destroy();
        assertNull(ReflectionHelpers.getField(sound.get(), "mediaPlayer"));
        assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
    }
}
