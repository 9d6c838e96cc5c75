/*
 * Fetches three kinds of order detail by order id. Each method posts the same request shape and
 * differs only in the action name. Each request ends in exactly one DataListener call: onSuccess
 * with the parsed response when the code is "1", otherwise onError, including on network failure.
 */
package com.soldador.app.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.soldador.app.bean.BillBaseDetailsResponse;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class BillBaseDetailsModel {
    public void getNoOutDetail(String orderID,final DataListener listener){
        Map<String,String> map = new HashMap<>();
        map.put("action","GetNoOutDetail");
        map.put("orderId",orderID);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                BillBaseDetailsResponse response = new Gson().fromJson(result,BillBaseDetailsResponse.class);
                // The emptiness check runs before getCode, so an empty body, which Gson parses to
                // null, goes to onError instead of dereferencing null.
                if(!TextUtils.isEmpty(result) && "1".equals(response.getCode())) {
                    listener.onSuccess(response);
                }else{
                    listener.onError();
                }
            }

            @Override
            public void onError(Throwable ex) {
                listener.onError();
            }
        });
    }
    public void getStorePayDetail(String orderID, final DataListener listener){
        Map<String,String> map = new HashMap<>();
        map.put("action","GetStorePayDetail");
        map.put("orderId",orderID);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                BillBaseDetailsResponse response = new Gson().fromJson(result,BillBaseDetailsResponse.class);
                // This is the same success rule as in getNoOutDetail: a non-empty body with code
                // "1".
                if(!TextUtils.isEmpty(result) && "1".equals(response.getCode())) {
                    listener.onSuccess(response);
                }else{
                    listener.onError();
                }
            }

            @Override
            public void onError(Throwable ex) {
                listener.onError();
            }
        });
    }

    public void getOutDetail(String orderID, final DataListener listener){
        Map<String,String> map = new HashMap<>();
        map.put("action","GetOutDetail");
        map.put("orderId",orderID);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                BillBaseDetailsResponse response = new Gson().fromJson(result,BillBaseDetailsResponse.class);
                // This is the same success rule as in getNoOutDetail: a non-empty body with code
                // "1".
                if(!TextUtils.isEmpty(result) && "1".equals(response.getCode())) {
                    listener.onSuccess(response);
                }else{
                    listener.onError();
                }
            }

            @Override
            public void onError(Throwable ex) {
                listener.onError();
            }
        });
    }



    /**
     * Callers receive either the full parsed response or a bare failure signal with no reason
     * attached.
     */
    public interface DataListener{
        void onSuccess(BillBaseDetailsResponse response);
        void onError();
    }
}
