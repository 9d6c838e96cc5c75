package com.soldador.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.soldador.app.activity.ValidatoreStoreActivity;

/**
 * Opens ValidatoreStoreActivity on every start command, passing on its three extras.
 */
public class ValidatoreService extends Service {
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Missing extras are passed on as null.
		String message = intent.getStringExtra("message");
		String code = intent.getStringExtra("code");
		String tel = intent.getStringExtra("tel");
		Intent dialogIntent = new Intent(getBaseContext(), ValidatoreStoreActivity.class);
		dialogIntent.putExtra("message", message);
		dialogIntent.putExtra("code", code);
		dialogIntent.putExtra("tel", tel);
		// Required to start an activity from a service context.
		dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getApplication().startActivity(dialogIntent);
		return super.onStartCommand(intent, flags, startId);
	}
}
