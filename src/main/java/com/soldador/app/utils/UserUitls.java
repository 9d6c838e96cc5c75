package com.soldador.app.utils;

import android.content.Context;

import com.soldador.app.SampleApplicationLike;

/**
 * The signed-in session, read from the keys that LoginActivity writes through SharePreUtil.
 */
public class UserUitls {

    private static Context context() {
        return SampleApplicationLike.getInstance();
    }

    public static boolean validateLogin() {
        return SharePreUtil.getBoolean(context(), "isLogin", false);
    }

    public static String getUserId() {
        return SharePreUtil.getString(context(), "userId", "");
    }

    public static String getStoreId() {
        return SharePreUtil.getString(context(), "storeId", "");
    }

    public static String getOutMaiStauts() {
        return SharePreUtil.getString(context(), "outMai", "");
    }

    public static void setOutMaiStauts(String outMai) {
        SharePreUtil.putString(context(), "outMai", outMai);
    }

    public static String getRegId() {
        return SharePreUtil.getString(context(), "regId", "");
    }

    public static int getPrintSize() {
        return SharePreUtil.getInteger(context(), "printSize", 1);
    }

    public static void setPrintSize(int printSize) {
        SharePreUtil.putInteger(context(), "printSize", printSize);
    }

    /** Signs out: the session's keys go. */
    public static void clearShareInfo() {
        SharePreUtil.clear(context(), "isLogin", "userId", "storeId", "outMai");
    }
}
