package com.soldador.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a given context.
 */
public class ToastUtils {

    public static void showShort(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
