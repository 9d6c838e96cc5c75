/*
 * Mirrors edits of a product specification's name, stock and price into an ItemEditorSpe, with the
 * type key picking which setter runs. Price and stock are parsed to normalize them and keep the
 * raw text when parsing fails; the name is copied verbatim.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soldador.app.bean.ItemEditorSpe;

/**
 * 对商品规格的名称，库存，以及价格的编辑进行监听
 */

public class EditorWatcher implements TextWatcher {
    private EditText editText;
    private ItemEditorSpe spe;
    /**
     * One of "spePrice", "speName" or "speStock"; any other key makes the watcher do nothing.
     */
    private String editorType;

    public EditorWatcher(ItemEditorSpe spe, String editorType) {
        this.spe = spe;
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
        double discountPrice;
        int stock;

        switch (editorType){
            case "spePrice":
                try {
                    // Normalizes through Double, e.g. "9.50" is stored as "9.5"; an empty field
                    // throws and stores "".
                    discountPrice = Double.parseDouble(content);
                    spe.setPrice(discountPrice + "");
                } catch (Exception e) {
                    spe.setPrice("" + content);
                }
                break;
            case "speName":
                spe.setStandName(content);
                break;
            case "speStock":
                // Rejects a lone zero stock by clearing the field, which re-enters this method
                // with empty text; parseInt then fails and "" is stored.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                } else {
                    try {
                        // "012" is stored as "12".
                        stock = Integer.parseInt(content);
                        spe.setStock("" + stock);
                    } catch (Exception e) {
                        spe.setStock("" + content);
                    }
                }
                break;
        }
    }
}
