/*
 * Sends the device's push registration ID to the server for the current user each time this
 * receiver fires. An ID already stored by UserUitls is used first. Otherwise JPushInterface is
 * asked, and if it has none, JPush is initialised and asked once more. A non-empty ID is posted
 * with the user ID and the UpdateRegId action through Xutils, and the asynchronous callback only
 * logs the result.
 */
package com.soldador.app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.soldador.app.bean.RegIdResponseMessage;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取JPush注册ID接收器
 */
public class RegistrationIDReiceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String regID="";

        if (TextUtils.isEmpty(UserUitls.getRegId())){//没有REG ID
            //redId未取到，再次取一次
            regID= JPushInterface.getRegistrationID(context);
            // JPush is initialised only when the first lookup returns empty. The second lookup can
            // still be empty, and then no request is sent.
            if (TextUtils.isEmpty(regID)){
                JPushInterface.init(context);
                regID= JPushInterface.getRegistrationID(context);
            }
        }else {
            regID= UserUitls.getRegId();
        }

        if (!TextUtils.isEmpty(regID)){
            Log.e("示例店铺提交前 REG_ID:", regID);
            Map<String,String> params=new HashMap<>();
            params.put("action","UpdateRegId");
            params.put("userId",UserUitls.getUserId());
            params.put("regId",regID);
            Xutils.getInstance().post("http://www.shop-api.example/webApi/Handler/loginApi.ashx", params, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    RegIdResponseMessage regIdResponseMessage = new Gson().fromJson(result, RegIdResponseMessage.class);
                    // Success means a non-empty body whose msg code is the string "1". Every other
                    // answer is logged as a failure and nothing is retried.
                    if (!TextUtils.isEmpty(result)&&"1".equals(regIdResponseMessage.getMsg().getCode())){
                        Log.e("示例店铺","REG ID 更新成功");
                    }else{
                        Log.e("示例店铺","REG ID 更新失败");
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    Log.e("示例店铺","REG ID 更新失败 网络原因，服务器原因");
                }

            });
        }
    }
}
