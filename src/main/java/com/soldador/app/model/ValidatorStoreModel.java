/*
 * Checks whether the current store may proceed. If no user id or store id is stored, or the user
 * id is "0", it opens the login screen, finishes the activity and calls no listener method.
 * Otherwise it posts a GetStoreStatus request and reports the result through ValidatoreListener.
 */
package com.soldador.app.model;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldador.app.activity.LoginActivity;
import com.soldador.app.bean.ValidatoreResponse;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 验证店铺状态
 */
public class ValidatorStoreModel {
    private Activity context;

    /**
     * success covers codes "1" and "0", error receives the parsed response for any other code, and
     * netError means the post itself failed.
     */
    public interface ValidatoreListener {

        void success();

        void error(ValidatoreResponse bean);

        void netError();
    }

    public ValidatorStoreModel(Activity context) {
        this.context = context;
    }

    /**
     * 获取店铺开通状态
     */
    public void _ValidatoreStoreStatus(final ValidatoreListener listener) {
        String user_id = UserUitls.getUserId();
        String store_id = UserUitls.getStoreId();
        if (TextUtils.isEmpty(user_id) || TextUtils.isEmpty(store_id) || "0".equals(user_id)) {
            context.startActivity(new Intent(context, LoginActivity.class));
            // Finishing keeps the calling activity from remaining beneath the login screen.
            context.finish();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreStatus");
        map.put("storeId", store_id);
        Xutils.getInstance().post("https://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                ValidatoreResponse response = new Gson().fromJson(result, ValidatoreResponse.class);
                // Both "1" and "0" count as success, and any other code passes the full response
                // to error so the caller can inspect it.
                switch (response.getCode()) {
                    case "1":
                    case "0":
                        listener.success();
                        break;
                    default:
                        listener.error(response);
                        break;
                }

            }

            @Override
            public void onError(Throwable ex) {
                listener.netError();
            }
        });
    }
}
