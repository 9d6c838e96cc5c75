package com.soldador.app.utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.Map;

/**
 * Posts a form to the shop server through xUtils and hands the answer back on the main thread.
 * <p>
 * The system property {@code shop.server} (for instance {@code http://127.0.0.1:8085}), when set,
 * replaces the scheme and host of every URL, so that all requests go to that server with their
 * path and fields unchanged; without it the URL is used as written.
 */
public class Xutils {

    public static final String SERVER_PROPERTY = "shop.server";

    private static volatile Xutils instance;

    public static Xutils getInstance() {
        if (instance == null) {
            synchronized (Xutils.class) {
                if (instance == null) {
                    instance = new Xutils();
                }
            }
        }
        return instance;
    }

    public void post(String url, Map<String, String> map, final XCallBack callBack) {
        RequestParams params = new RequestParams(serverUrl(url));
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.addBodyParameter(entry.getKey(), entry.getValue());
            }
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onError(ex);
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int hostStart = url.indexOf("://");
        int pathStart = hostStart < 0 ? -1 : url.indexOf('/', hostStart + 3);
        return pathStart < 0 ? url : server + url.substring(pathStart);
    }

    public interface XCallBack {
        void onResponse(String result);

        void onError(Throwable ex);
    }
}
