/*
 * Copies one text field into an ItemAddLimitGood as either the discount price or the purchase
 * limit, chosen by the type key given at construction. Text that parses is stored in normalized
 * form, and text that fails to parse is stored as typed.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soldador.app.bean.ItemAddLimitGood;

/**
 * 对商品的优惠价或者限购数量的编辑的监听器
 */
public class AgioEditorWatcher implements TextWatcher {
    private EditText editText;
    private ItemAddLimitGood itemGoods;
    /**
     * Key choosing the field to update; only "cutPrice" and "limitNum" have any effect.
     */
    private String editorType;

    public AgioEditorWatcher(ItemAddLimitGood itemGoods, String editorType) {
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

        switch (editorType){
            case "cutPrice":
                try {
                    // Stores the value as Double renders it, so "5" becomes "5.0"; empty or
                    // partial input such as "." throws and is kept as typed.
                    data = Double.parseDouble(content);
                    itemGoods.setDisPrice(data + "");
                } catch (Exception e) {
                    itemGoods.setDisPrice("" + content);
                }
                break;
            case "limitNum":
                try {
                    // "007" is saved as "7"; empty text or digits beyond the int range fall back
                    // to the raw string.
                    coutNum = Integer.parseInt(content);
                    itemGoods.setNumber("" + coutNum);
                } catch (Exception e) {
                    itemGoods.setNumber("" + content);
                }
                break;
        }
    }
}
