package com.soldador.app.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class OperationManager {
    private static final String API_URL = "http://api.example/webApi/Handler/loginApi.ashx";

    private Context context;
    private LoadingDialog pd;

    public OperationManager(Context context) {
        this.context = context;
        pd = new LoadingDialog(context);
        pd.setMessage("处理中...");
    }


    public interface OPCallBack {
        void success();
        void error();
    }

    public interface OPOderCallBack {
        void success(String number);
        void error();
    }



    /***
     * 拒绝退单申请
     * @param storeId
     * @param orderId
     */

    public void reRefuseOrder(
            String storeId,
            String orderId,
            final OPCallBack opCallBack) {

        if (!TextUtils.isEmpty(storeId)) {
            pd.show();
            Map<String, String> map = new HashMap<>();
            map.put("action", "RefuseOrder");
            map.put("storeId", storeId);
            map.put("orderId", orderId);
            Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (pd.isShowing())
                        pd.dismiss();
                    MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                    if ("1".equals(msg.getCode())) {
                        Intent intent = new Intent("Tab1Fragment");
                        context.sendBroadcast(intent);
                        opCallBack.success();
                    }
                    ToastHelper.getInstance()._toast(msg.getMessage());
                }

                @Override
                public void onError(Throwable ex) {
                    ToastHelper.getInstance()._toast("操作失败");
                    if (pd.isShowing())
                        pd.dismiss();
                }
            });
        }
    }

    /***
     * 接单
     * @param storeId
     * @param orderId
     */

    public void acceptOrder(
            String storeId,
            String orderId,
            final OPOderCallBack opCallBack) {

        if (!TextUtils.isEmpty(storeId)) {
            pd.show();
            Map<String, String> map = new HashMap<>();
            map.put("action", "AcceptOrder");
            map.put("storeId", storeId);
            map.put("orderId", orderId);
            Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (pd.isShowing())
                        pd.dismiss();
                    MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                    if ("1".equals(msg.getCode())) {
                        opCallBack.success(msg.getOrderNumber());
                    }
                    ToastHelper.getInstance()._toast(msg.getMessage());
                }

                @Override
                public void onError(Throwable ex) {
                    ToastHelper.getInstance()._toast("操作失败");
                    if (pd.isShowing())
                        pd.dismiss();
                }
            });
        }
    }

    /***
     * 订单出货
     * @param storeId
     * @param orderId
     * @param opCallBack
     */
    public void shipDelive(
            String storeId,
            String orderId,
            final OPCallBack opCallBack) {

        if (!TextUtils.isEmpty(storeId)) {
            pd.show();
            Map<String, String> map = new HashMap<>();
            map.put("action", "ShipDelive");
            map.put("storeId", storeId);
            map.put("orderId", orderId);
            Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    if (pd.isShowing())
                        pd.dismiss();
                    MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                    if ("1".equals(msg.getCode())) {
                        context.sendBroadcast(new Intent("Tab2Fragment"));
                        context.sendBroadcast(new Intent("Tab3Fragment"));
                        opCallBack.success();
                    }
                    ToastHelper.getInstance()._toast(msg.getMessage());
                }

                @Override
                public void onError(Throwable ex) {
                    ToastHelper.getInstance()._toast("操作失败");
                    if (pd.isShowing())
                        pd.dismiss();
                }
            });
        }
    }

    /***
     * 添加小费
     * @param orderId
     * @param tip
     * @param opCallBack
     */
    public void AddTip(String orderId, String tip, final OPCallBack opCallBack) {
        pd.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "AddTip");
        map.put("orderId", orderId);
        map.put("tip", tip);
        Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (pd.isShowing())
                    pd.dismiss();
                MessageResponse msg = new Gson().fromJson(result, MessageResponse.class);
                ToastHelper.getInstance()._toast(msg.getMessage());
                if (!TextUtils.isEmpty(result) && "1".equals(msg.getCode())) {
                    context.sendBroadcast(new Intent("Tab3Fragment"));
                    opCallBack.success();
                }else{
                    opCallBack.error();
                }
            }

            @Override
            public void onError(Throwable ex) {
                ToastHelper.getInstance()._toast("操作失败");
                if (pd.isShowing())
                    pd.dismiss();
            }
        });
    }


    /***
     * 取消订单
     * @param orderId
     * @param rid
     * @param reason
     * @param callBack
     */

    public void canselSub(
            String orderId,
            String rid,
            String reason,
            final OPCallBack callBack) {
        pd.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "CanselSub");
        map.put("orderId", orderId);
        map.put("rid", rid);
        map.put("reason", reason);
        Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (pd.isShowing())
                    pd.dismiss();
                final Gson gson = new Gson();
                MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                if ("1".equals(msg.getCode())) {
                    callBack.success();
                }
                ToastHelper.getInstance()._toast(msg.getMessage());
            }

            @Override
            public void onError(Throwable ex) {
                if (pd.isShowing())
                    pd.dismiss();
                ToastHelper.getInstance()._toast("操作失败");
            }
        });
    }


    /***
     * 外送
     * @param orderId
     * @param tip
     * @param deliveryNo
     * @param dfee
     * @param opCallBack
     */
    public void OutDelive(
            String orderId,
            String tip,
            String deliveryNo,
            String dfee,
            final OPCallBack opCallBack) {
        pd.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "OutDelive");
        map.put("orderId", orderId);
        map.put("tip", tip);
        map.put("otherId", deliveryNo);
        map.put("dfee", dfee);
        Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                if (pd.isShowing())
                    pd.dismiss();
                final Gson gson = new Gson();
                MessageResponse msg = gson.fromJson(result, MessageResponse.class);
                if ("1".equals(msg.getCode())) {
                    context.sendBroadcast(new Intent("Tab2Fragment"));
                    context.sendBroadcast(new Intent("Tab3Fragment"));
                    opCallBack.success();
                }
                ToastHelper.getInstance()._toast(msg.getMessage());
            }

            @Override
            public void onError(Throwable ex) {
                ToastHelper.getInstance()._toast("操作失败");
                if (pd.isShowing())
                    pd.dismiss();
            }
        });
    }

    /***
     * 更新 极光推送 REG_ID
     */
    public void updateRegId() {
        String regId;
        if (TextUtils.isEmpty(UserUitls.getRegId())) {
            regId = JPushInterface.getRegistrationID(context);
            if (TextUtils.isEmpty(regId)) {
                JPushInterface.init( SampleApplicationLike.getInstance().getApplication());
                regId = JPushInterface.getRegistrationID(context);
            }
        } else {
            regId = UserUitls.getRegId();
        }
        Log.e("更新前 REG_ID:", regId);
        if (!TextUtils.isEmpty(regId)) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "UpdateRegId");
            map.put("userId", UserUitls.getUserId());
            map.put("regId", regId);
            Xutils.getInstance().post(API_URL, map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    Log.e(getClass().getName(), "REG ID UPDATA SUCCESS");
                }

                @Override
                public void onError(Throwable ex) {
                    Log.e(getClass().getName(), "REG ID UPDATA Error");
                }
            });
        }
    }


}
