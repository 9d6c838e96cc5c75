/*
 * Writes text from the freight template editor into the activity's SubmitData: either the template
 * name or, for one row of its ship list, the pvalue or the pay money. Each watcher is bound to one
 * field, and row watchers also to a fixed row index. Text is stored as typed.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.soldador.app.activity.FreightEditorActivity;
import com.soldador.app.bean.ItemShipList;

/**
 * 对运费模板名称以及每一个运送范围的运费设置进行文本监听
 */

public class FreightEditorWatcher implements TextWatcher {
    private EditText editText;
    private FreightEditorActivity.SubmitData data;
    private String editorType;
    /**
     * Row of the ship list this watcher updates; it stays 0 with the two-argument constructor, so
     * that form only suits the name field.
     */
    private int position;

    public FreightEditorWatcher(FreightEditorActivity.SubmitData data, String editorType) {
        this.data = data;
        this.editorType = editorType;
    }

    /**
     * Row fields need this form so that position points at the intended list entry; the index is
     * fixed when the watcher is created.
     */
    public FreightEditorWatcher(FreightEditorActivity.SubmitData data, String editorType,int position) {
        this.data = data;
        this.editorType = editorType;
        this.position = position;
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
            case "freightName":
                data.setTempName(content);
                break;
            // The entry is cast to ItemShipList, so the list must hold that type at this index.
            case "pvalue":
                ((ItemShipList) data.getShipList().get(position)).setPvalue(content);
                break;
            case "paymoney":
                ((ItemShipList) data.getShipList().get(position)).setPayMoney(content);
                break;
        }
    }
}
