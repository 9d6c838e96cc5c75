package com.soldador.app;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.hipermission.PermissionItem;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.soldador.app.utils.Constants;

import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps the open activities so that they can be closed together, the WeChat
 * API for payments, and the permissions asked for at the start.
 */
public class SampleApplicationLike extends Application {

    private static SampleApplicationLike instance;

    private final List<Activity> activities = new ArrayList<>();

    public static IWXAPI api;

    public static SampleApplicationLike getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        ToastHelper.getInstance().init(this);
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
    }

    public Application getApplication() {
        return this;
    }

    public void AddActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    public static List<PermissionItem> getPermissonItemsAll() {
        List<PermissionItem> items = new ArrayList<>();
        items.add(new PermissionItem(Manifest.permission.CAMERA, "相机"));
        items.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储"));
        return items;
    }
}
