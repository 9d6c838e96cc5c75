package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

/**
 * 对新建/修改标签、规格对话框中名称的编辑进行监听: with a name typed the OK button is enabled and the
 * prompt under the box cleared; an emptied box disables the button again.
 */
public class DialogEditerTextWatcher implements TextWatcher {
    private TextView btnOk;
    private TextView message;

    public DialogEditerTextWatcher(TextView btnOk, TextView message) {
        this.btnOk = btnOk;
        this.message = message;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (TextUtils.isEmpty(editable.toString())) {
            btnOk.setEnabled(false);
        } else {
            btnOk.setEnabled(true);
            message.setText("");
        }
    }
}
