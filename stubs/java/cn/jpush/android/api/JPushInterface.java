/* Stand-in for JPush's client SDK (cn.jpush.android.api), a push service not served by any registry here: only the members this app calls. */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A local stand-in for the push client: no push connection is made. init registers the device
 * once, giving it a generated registration id that is kept in SharedPreferences, and announces
 * it with the push service's registration broadcast (to this app only); until then the id is "".
 */
public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REG_ID = "registration_id";
    private static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";

    public static void init(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_REG_ID, "").length() == 0) {
            prefs.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).commit();
            context.sendBroadcast(new Intent(ACTION_REGISTRATION_ID)
                    .addCategory(context.getPackageName())
                    .setPackage(context.getPackageName()));
        }
    }

    /** The id made by init, the same on every later call; "" before the first init. */
    public static String getRegistrationID(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
    }

    /** Removes this app's notifications from the status bar. */
    public static void clearLocalNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
