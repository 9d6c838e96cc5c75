/*
 * Requests one page of the store's coupons, filtered by status, and returns the coupon list
 * through CouponListCallBack. The callback fires only for a parsed response with code "1". Other
 * codes and unparsable bodies end silently, and a network failure shows a toast instead. The
 * constructor prepares a loading dialog tied to the given Activity.
 */
package com.soldador.app.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.soldador.app.bean.DisountResponse;
import com.soldador.app.bean.ItemCoupList;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisountModel {

    private LoadingDialog dialog;
    private Activity context;

    public DisountModel(Activity context){
        this.context = context;
        dialog = new LoadingDialog(context);
        dialog.setMessage("");
    }

    private void startDialog(){
        dialog.show();
    }

    /**
     * Does nothing when the dialog is absent or already hidden, so it can be called after either
     * outcome.
     */
    private void stopDialog(){
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * 获取优惠卷列表
     */
    public void _GetStoreCouponList(int status, final int pageIndex, int pageSize, boolean isPageVisble, final CouponListCallBack callBack){
        Map<String,String> map = new HashMap<>();
        map.put("action","GetStoreCouponList");
        map.put("storeId", UserUitls.getStoreId());
        map.put("status",String.valueOf(status));
        map.put("pageIndex",String.valueOf(pageIndex));
        map.put("pageSize",String.valueOf(pageSize));
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                DisountResponse response = new  Gson().fromJson(result,DisountResponse.class);
                if(response != null){
                    if("1".equals(response.getCode())){
                        // The caller gets only the coupon list; paging fields of the response are
                        // not passed on.
                        callBack.success(response.getCoupList());
                    }
                }
            }
            @Override
            public void onError(Throwable ex) {
                // A network failure shows a toast and never calls callBack, so the caller must not
                // wait for a reply.
                ToastHelper.getInstance()._toast("列表获取失败");
            }
        });
    }

    /**
     * 获取列表回调
     */
    public interface CouponListCallBack{
        void success(List<ItemCoupList> coupList);
    }
}
