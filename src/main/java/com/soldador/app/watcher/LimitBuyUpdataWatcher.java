/*
 * Feeds the discount price and the purchase limit typed on the flash sale update screen into the
 * activity's SubmitData, picked by the type key, and marks the data as edited. The price is
 * normalized through Double and the limit through Integer, falling back to the raw text when
 * parsing fails.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.activity.BuyLimitUpdataActivity;

/**
 * 限时抢购管理，对每一项进行编辑的监听器
 */
public class LimitBuyUpdataWatcher implements TextWatcher {

    private BuyLimitUpdataActivity.SubmitData response;
    private String editorType;

    public LimitBuyUpdataWatcher(BuyLimitUpdataActivity.SubmitData response, String editorType) {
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
        double data ;
        int num ;
        switch (editorType){
            case "disPrice":
                try {
                    data = Double.parseDouble(content);
                    // "12" is stored as "12.0"; an empty field is stored as "".
                    response.setDisPrice(data + "");
                } catch (Exception e) {
                    response.setDisPrice("" + content);
                }
                response.setEditor(true);
                break;
            case "limitNum":
                // A single "0" is cleared and this pass returns before the flag; the clear
                // re-invokes the method with "", which stores "" as the limit and sets the flag.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                    break;
                } else {
                    try {
                        // "05" is stored as "5"; text over the int range throws and is stored raw.
                        num = Integer.parseInt(content);
                        response.setNumber("" + num);
                    } catch (Exception e) {
                        response.setNumber("" + content);
                    }
                }
                // Reached for every handled limit value except the lone "0" pass above.
                response.setEditor(true);
                break;
        }
    }
}
