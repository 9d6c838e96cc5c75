/*
 * Copies the text of one coupon field into a Coupon, chosen by the type key, and marks the coupon
 * as edited on each handled change. Values are stored as typed, with no parsing.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.bean.Coupon;

public class CouponEditorWatcher implements TextWatcher {

    private Coupon coupon;
    private String editorType;

    public CouponEditorWatcher(Coupon coupon, String editorType) {
        this.coupon = coupon;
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
        // Unrecognised keys leave the coupon untouched and unmarked.
        switch (editorType){
            case "useMoney":
                coupon.setUseMoney(content);
                coupon.setEditor(true);
                break;
            case "limitMoney":
                coupon.setLimitMoney(content);
                coupon.setEditor(true);
                break;
            case "coupNum":
                // A lone "0" is wiped from the field; the clear fires this method again with empty
                // text, so the count ends up stored as "". Text like "05" is stored unchanged,
                // since only a one-character "0" matches.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    coupon.setCoupNum(content);
                }
                coupon.setEditor(true);
                break;
        }
    }
}
