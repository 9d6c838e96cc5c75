/*
 * Pushes edits of a full-reduction rule's cut amount and threshold amount into an ItemfullCutList,
 * then notifies the supplied listener so that its owner can react to the new values. Numbers are
 * normalized through Double, and unparseable text is kept as typed.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.bean.ItemfullCutList;

/**
 * 对满减项的减免金额以及限制金额的编辑监听器
 */

public class ReducedEditorWatcher implements TextWatcher {
    private ItemfullCutList itemfullCutList;
    private String editorType;
    /**
     * Called after each handled edit; it must not be null, since change() is invoked without a
     * check.
     */
    private OnChangeListener listener;

    public ReducedEditorWatcher(ItemfullCutList spe, String editorType,OnChangeListener listener) {
        this.itemfullCutList = spe;
        this.editorType = editorType;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        double discountPrice;

        // Any key other than "cutMoney" or "limitMoney" skips both the update and the callback.
        switch (editorType){
            case "cutMoney":
                try {
                    // "20" is stored as "20.0"; an empty field fails parsing and stores "".
                    discountPrice = Double.parseDouble(content);
                    itemfullCutList.setCutMoney(discountPrice + "");
                } catch (Exception e) {
                    itemfullCutList.setCutMoney("" + content);
                }
                // Fires even when parsing failed, so the listener also sees raw text values.
                listener.change();
                break;
            case "limitMoney":
                try {
                    discountPrice = Double.parseDouble(content);
                    itemfullCutList.setLimitMoney(discountPrice + "");
                } catch (Exception e) {
                    itemfullCutList.setLimitMoney("" + content);
                }
                listener.change();
                break;
        }
    }

    /**
     * Callback for the owner of the rule item; it takes no arguments, so the owner must read the
     * values from the item itself.
     */
    public interface OnChangeListener{

        void change();
    }
}
