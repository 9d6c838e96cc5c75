package com.soldador.app.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soldador.app.R;

import java.io.File;

/**
 * The installed version, and the clean-up of an update package that is no longer needed.
 */
public class AppUtils {

    private static AppUtils instence;

    public static AppUtils getInstence() {
        if (instence == null) {
            instence = new AppUtils();
        }
        return instence;
    }

    /**
     * versionName of the installed app, or "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * versionCode of the installed app, or 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * AppUpdataManager downloads the update to APP_SAVE_PATH under the app_name string. Once that
     * package is not newer than the installed app (the update was installed), it is deleted. A
     * file that does not read as a package is left alone: it may be a download still running,
     * and the next download overwrites it anyway.
     */
    public void checkAndDelApkFileForUpdata(Context context) {
        File apkFile = new File(Constants.APP_SAVE_PATH, context.getResources().getString(R.string.app_name));
        if (!apkFile.exists()) {
            return;
        }
        PackageInfo archive = context.getPackageManager().getPackageArchiveInfo(apkFile.getPath(), 0);
        if (archive != null && archive.versionCode <= getVersionCode(context)) {
            apkFile.delete();
        }
    }
}
