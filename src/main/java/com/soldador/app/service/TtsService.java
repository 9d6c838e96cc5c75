package com.soldador.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.soldador.app.utils.TTSController;

public class TtsService extends Service {
	protected TTSController mTtsManager;
	private AudioManager am;

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Shared controller instance; onDestroy destroys it, and the next onCreate calls init
		// again.
		mTtsManager = TTSController.getInstance(getApplicationContext());
		mTtsManager.init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		String speak = "";
		// A null intent on restart throws here; speak stays empty and nothing is spoken.
		try {
		       speak = intent.getStringExtra("speak");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!TextUtils.isEmpty(speak)) {
			if (am==null) {
				am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			}
			// Music and ring streams are forced to maximum before speaking and are not lowered
			// afterwards.
			if (am.getStreamVolume(AudioManager.STREAM_MUSIC) != am.getStreamMaxVolume(AudioManager.STREAM_MUSIC)) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_PLAY_SOUND);// 调到最大音量
			}
			if (am.getStreamVolume(AudioManager.STREAM_RING) != am.getStreamMaxVolume(AudioManager.STREAM_RING)) {
				am.setStreamVolume(AudioManager.STREAM_RING, am.getStreamMaxVolume(AudioManager.STREAM_RING), AudioManager.FLAG_PLAY_SOUND);// 调到最大音量
			}
			mTtsManager.playSpeak(speak);
		}
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		mTtsManager.destroy();
	}
}
