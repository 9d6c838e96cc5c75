package com.soldador.app.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 对打印份数的编辑进行监听: the count is a whole number of at least 1, so a lone "0" is cleared and
 * leading zeros are dropped ("02" becomes "2"). The count is stored only when the settings are
 * saved.
 */
public class BluetoothTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Each removal re-runs this watcher, which removes the next zero.
        if (editable.length() > 0 && editable.charAt(0) == '0') {
            editable.delete(0, 1);
        }
    }
}
