package com.soldador.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent sevice = new Intent(context, CoreService.class);
        context.startService(sevice);
    }
}
