/*
 * Applies edits from the product form directly onto a ClassityResponse, routing name, summary,
 * pack count, price and stock by the type key and raising its edited flag through setEditer after
 * each handled change. Text is kept unparsed; pack count and stock refuse a lone "0" by clearing
 * the field.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.bean.ClassityResponse;

public class GoodEditorWatcher implements TextWatcher {

    private ClassityResponse response;
    private String editorType;

    public GoodEditorWatcher(ClassityResponse response, String editorType) {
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
        // Unknown keys change nothing, not even the flag.
        switch (editorType){
            case "goodName":
                response.setGoodsName(content);
                response.setEditer(true);
                break;
            case "description":
                response.setSummary(content);
                response.setEditer(true);
                break;
            case "packCount":
                // Clearing "0" triggers a second call with "", which stores an empty pack number;
                // "20" would be stored unchanged.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    response.setPackNum(content);
                }
                response.setEditer(true);
                break;
            case "goodPrice":
                // No numeric check here, so partial input like "." reaches the response.
                response.setGoodsPrice(content);
                response.setEditer(true);
                break;
            case "goodStock":
                // Clearing re-enters this method with "", so the stock becomes "" and the flag is
                // set again.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    response.setStock(content);
                }
                response.setEditer(true);
                break;
        }
    }
}
