/*
 * Copies the product edit form's name, summary, pack count, price and stock into the activity's
 * SubmitData, selected by the type key, and sets the edited flag after each handled change. All
 * values are stored as raw strings; only pack count and stock get a check, which blanks a field
 * holding just "0".
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.activity.GoodUpdataActivity;

public class GoodEditTextWatcher implements TextWatcher {

    private GoodUpdataActivity.SubmitData response;
    private String editorType;

    public GoodEditTextWatcher(GoodUpdataActivity.SubmitData response, String editorType) {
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
        // Keys not listed here neither store text nor set the flag.
        switch (editorType){
            case "goodName":
                response.setGoodsName(content);
                response.setEditor(true);
                break;
            case "description":
                response.setSummary(content);
                response.setEditor(true);
                break;
            case "packCount":
                // Clearing a lone "0" re-runs this method with empty text, so the pack number ends
                // as "" while the flag is set on both passes.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    response.setPackNum(content);
                }
                response.setEditor(true);
                break;
            // Price is not parsed, so text such as "1." is stored as typed.
            case "goodPrice":
                response.setGoodsPrice(content);
                response.setEditor(true);
                break;
            case "goodStock":
                // Same zero rule as pack count: "0" becomes "", while "10" is kept.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    response.setStock(content);
                }
                response.setEditor(true);
                break;
        }
    }
}
