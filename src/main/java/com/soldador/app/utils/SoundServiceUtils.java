/*
 * Starts Map3Service or Map3NoticeService, and stops Map3Service, by sending explicit Intents
 * through the application context rather than the caller's context.
 */
package com.soldador.app.utils;

import android.content.Context;
import android.content.Intent;

import com.soldador.app.service.Map3NoticeService;
import com.soldador.app.service.Map3Service;

public class SoundServiceUtils {
    public static void playSoundService(Context context) {
        Intent intentSV = new Intent(context, Map3Service.class);
        context.getApplicationContext().startService(intentSV);
    }

    public static void playSoundService1(Context context) {
        Intent intentSV = new Intent(context, Map3NoticeService.class);
        context.getApplicationContext().startService(intentSV);
    }

    /**
     * Only Map3Service is stopped here. This method does not stop a Map3NoticeService started by
     * playSoundService1.
     */
    public static void stopSoundService(Context context) {
        Intent intentSV = new Intent(context, Map3Service.class);
        context.getApplicationContext().stopService(intentSV);
    }
}
