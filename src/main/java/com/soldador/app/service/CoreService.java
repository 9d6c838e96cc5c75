package com.soldador.app.service;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.iflytek.cloud.SpeechSynthesizer;
import com.soldador.app.R;

public class CoreService extends Service {

	private static final String TAG = "wxx";

	/**
	 * Doubles as the notification ID; both services must share it for the hidden-notification step
	 * to work.
	 */
	private final int PID = android.os.Process.myPid();

	private AssistServiceConnection mConnection;
	private SpeechSynthesizer mTts;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "MyService: onCreate()");
		setForeground();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "MyService: onStartCommand()");

		// A null intent, as after a system restart, falls through to re-entering foreground.
		if (intent != null&&intent.getBooleanExtra("isStop", false)) {
			Log.e("Myservice", "huifu()");
			huifu();
		}else{
			 setForeground();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 退出前台状态并移除通知
	 */
	private void huifu() {
		stopForeground(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "MyService: onDestroy()");
	}

	/**
	 * Called from both onCreate and onStartCommand; a pending connection is reused if one exists.
	 */
	public void setForeground() {
		if (Build.VERSION.SDK_INT < 18) {
			// 如果SDK版本小于18（Android 4.3），直接开启前台service
			startForeground(PID, getNotification());
		} else {
			// 否则需要初始化另一个Service，并且将两个Service的Notification ID设置成一样的，才能达到去掉Notification的作用
			if (mConnection == null) {
				mConnection = new AssistServiceConnection();
			}
			bindService(new Intent(this, AssistService.class), mConnection, BIND_AUTO_CREATE);
		}
	}

	private Notification getNotification() {
		Notification noti = new Notification.Builder(this).
				setContentTitle("沃的优选").
				setContentText("沃的优选正在运行").
				setSmallIcon(R.drawable.jpush_notification_icon)
				.build();
		return noti;
	}

	/**
	 * 辅助Service连接
	 */
	private class AssistServiceConnection implements ServiceConnection {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "MyService: onServiceDisconnected");
		}
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "MyService: onServiceConnected");
			// Throws ClassCastException unless AssistService binds with its LocalBinder.
			Service assistService = ((AssistService.LocalBinder) service).getService();

			// 两个Service使用同一个通知ID开启前台，再由辅助Service移除通知
			CoreService.this.startForeground(PID, getNotification());
			assistService.startForeground(PID, getNotification());
			assistService.stopForeground(true);

			// Clearing the field lets the next setForeground create a fresh connection.
			unbindService(mConnection);
			mConnection = null;
		}
	}
}
