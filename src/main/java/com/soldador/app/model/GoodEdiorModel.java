/*
 * Looks up goods categories by goods name while a loading dialog is shown. init must run before
 * _GetCateList, because the dialog it creates is shown at once. The dialog is closed on both the
 * response and the error path before results reach GetCateListListener. Code "1" calls success,
 * other codes and network errors call error, and a body that parses to null calls neither.
 */
package com.soldador.app.model;

import android.app.Activity;

import com.google.gson.Gson;
import com.soldador.app.bean.ClassifyResponse;
import com.soldador.app.bean.ItemClassify;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodEdiorModel {

    private LoadingDialog dialog;

    private Activity context;

    /**
     * Returns this, so a call such as new GoodEdiorModel().init(activity)._GetCateList(...) can be
     * chained.
     */
    public GoodEdiorModel init(Activity context){
        this.context = context;
        dialog = new LoadingDialog(context);
        return this;
    }

    /**
     * 按商品名获取分类
     */
    public void _GetCateList(String searchText,final GetCateListListener listListener){
        dialog.show();
        Map<String,String> map = new HashMap<>();
        map.put("action","GetCateList");
        map.put("goodsName",searchText);
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                // The dialog is closed before parsing, so a body that fails to parse cannot leave
                // it on screen.
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                ClassifyResponse response = new Gson().fromJson(result,ClassifyResponse.class);
                if(response != null){
                    if("1".equals(response.getCode())){
                        // success receives the category id, the category list and an item name as
                        // separate values from one response.
                        listListener.success(response.getCateId(),response.getCateList(),response.getItemName());
                    }else{
                        listListener.error();
                    }
                }
            }
            @Override
            public void onError(Throwable ex) {
                if(dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                listListener.error();

            }
        });

    }


    /**
     * 获取数据的回调
     */
    public interface GetCateListListener{
        /**
         * 成功
         */
        void success(String cateId, List<ItemClassify> cateList, String itemName);

        /**
         * 失败
         */
        void error();
    }
}
