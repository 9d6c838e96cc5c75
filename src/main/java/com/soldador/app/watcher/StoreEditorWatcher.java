/*
 * Maps each store-management input (contact, phone, store name, sale info, summary, package price
 * and delivery price) to its setter on the activity's SubmitData, chosen by the type key. All text
 * is stored raw; only the package price blanks a lone "0".
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.activity.StoreManagerActivity;

/**
 * 门店管理中的对联系人，电话，店铺名称，门店简介，配送费等信息的编辑监听
 */
public class StoreEditorWatcher implements TextWatcher {

    private StoreManagerActivity.SubmitData response;
    /**
     * Unknown keys make afterTextChanged do nothing.
     */
    private String editorType;

    public StoreEditorWatcher(StoreManagerActivity.SubmitData response, String editorType) {
        this.response = response;
        this.editorType = editorType;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String content = editable.toString();
        int length = content.length();
        switch (editorType){
            case "trueName":
                response.setContact(content);
                break;
            // Phone text is saved unchecked, including partial numbers while typing.
            case "userTel":
                response.setTel(content);
                break;
            case "storeName":
                response.setStoreName(content);
                break;
            case "storeSale":
                response.setSale(content);
                break;
            case "summary":
                response.setSummary(content);
                break;
            case "packPrice":
                // Clearing a single "0" re-enters this method with empty text, which then stores
                // "" as the package price.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    response.setPackPrice(content);
                }
                break;
            // Delivery price has no zero rule, so "0" is saved as typed.
            case "sendPrice":
                response.setSendPrice(content);
        }
    }
}
