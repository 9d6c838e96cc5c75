package com.soldador.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.soldador.app.service.CoreService;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        // Starts CoreService for every broadcast delivered here; the action is not checked.
        Intent sevice = new Intent(context, CoreService.class);
        context.startService(sevice);
	}

}
