/*
 * Copies one text field into an ItemAddLimitGood as the discount price or the purchase limit,
 * chosen by the type key. Parsed values are stored normalized and unparseable text is stored as
 * typed.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.bean.ItemAddLimitGood;

/**
 * 对商品的优惠价或者限购数量的编辑的监听器
 */
public class LitmitBuyEditorWatcher implements TextWatcher {
    private ItemAddLimitGood itemGoods;
    private String editorType;

    public LitmitBuyEditorWatcher(ItemAddLimitGood itemGoods, String editorType) {
        this.itemGoods = itemGoods;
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
        double data ;
        int coutNum;
        // Only "disPrice" and "limitNum" are handled; any other key does nothing.
        switch (editorType){
            case "disPrice":
                try {
                    // "3" is stored as "3.0"; empty text fails to parse and "" is stored.
                    data = Double.parseDouble(content);
                    itemGoods.setDisPrice(data + "");
                } catch (Exception e) {
                    itemGoods.setDisPrice("" + content);
                }
                break;
            case "limitNum":
                try {
                    // Normalizes "010" to "10"; no zero check here, so "0" is stored as "0".
                    coutNum = Integer.parseInt(content);
                    itemGoods.setNumber("" + coutNum);
                } catch (Exception e) {
                    itemGoods.setNumber("" + content);
                }
                break;
        }
    }
}
