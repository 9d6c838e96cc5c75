/*
 * Keeps the discount price and purchase limit of the discount update screen in step with the
 * activity's SubmitData, choosing the field by the type key. Each handled change also sets the
 * edited flag, recording that the form was modified.
 */
package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.soldador.app.activity.GoodAgioUpdataActivity;

public class GoodAgioUpdataWatcher implements TextWatcher {

    private GoodAgioUpdataActivity.SubmitData response;
    private String editorType;

    public GoodAgioUpdataWatcher(GoodAgioUpdataActivity.SubmitData response, String editorType) {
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
                    // "8" is stored as "8.0"; unparseable text such as "" is stored raw.
                    data = Double.parseDouble(content);
                    response.setDisPrice(data + "");
                } catch (Exception e) {
                    response.setDisPrice("" + content);
                }
                response.setEditor(true);
                break;
            case "limitNum":
                // A lone "0" is cleared and the break skips the flag here, but clearing calls this
                // method again with "", whose parse fails, stores "" and then sets the flag.
                if (length == 1  && content.equals("0")){
                    editable.clear();
                    break;
                } else {
                    try {
                        // Strips leading zeros, e.g. "03" becomes "3".
                        num = Integer.parseInt(content);
                        response.setNumber("" + num);
                    } catch (Exception e) {
                        response.setNumber("" + content);
                    }
                }
                response.setEditor(true);
                break;
        }
    }
}
