package com.soldador.app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages from anywhere, with the application's context given once by init.
 */
public class ToastHelper {

    private static final ToastHelper instance = new ToastHelper();

    private Context context;

    public static ToastHelper getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void _toast(String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
