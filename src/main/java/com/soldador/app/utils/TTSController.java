package com.soldador.app.utils;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 语音播报：TtsService 共用的单例，init 创建语音引擎，playSpeak 排队朗读，destroy 释放引擎。
 * Speaks through the platform's TextToSpeech engine in Chinese. Text given before the engine has
 * finished starting is kept and spoken once it is ready.
 */
public class TTSController implements TextToSpeech.OnInitListener {
    private static TTSController instance;

    private final Context mContext;
    private TextToSpeech mTts;
    private boolean ready;
    private final List<String> pending = new ArrayList<>();

    private TTSController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (instance == null) {
            instance = new TTSController(context);
        }
        return instance;
    }

    /**
     * 创建语音引擎；已创建时不重复创建
     */
    public void init() {
        if (mTts == null) {
            ready = false;
            mTts = new TextToSpeech(mContext, this);
        }
    }

    @Override
    public void onInit(int status) {
        if (status != TextToSpeech.SUCCESS || mTts == null) {
            return;
        }
        mTts.setLanguage(Locale.CHINA);
        ready = true;
        for (String text : pending) {
            speak(text);
        }
        pending.clear();
    }

    /**
     * 朗读文字，排在正在朗读的内容之后
     */
    public void playSpeak(String text) {
        if (ready) {
            speak(text);
        } else {
            pending.add(text);
        }
    }

    @SuppressWarnings("deprecation")
    private void speak(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null, String.valueOf(text.hashCode()));
        } else {
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    /**
     * 停止朗读并释放引擎，之后需再次 init 才能朗读
     */
    public void destroy() {
        if (mTts != null) {
            mTts.stop();
            mTts.shutdown();
            mTts = null;
        }
        ready = false;
        pending.clear();
    }
}
