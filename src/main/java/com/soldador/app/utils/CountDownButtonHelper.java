package com.soldador.app.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts a "get code" button down after a code was sent: the button is disabled and shows
 * "60秒" ... "1秒" (for 60 seconds); at the end, or on stop(), it is enabled again with the given text.
 */
public class CountDownButtonHelper {

    private TextView button;
    private String defaultString;
    private CountDownTimer timer;

    /**
     * @param max      seconds to count
     * @param interval seconds between two updates
     */
    public CountDownButtonHelper(final TextView button, String defaultString, int max, int interval) {
        this.button = button;
        this.defaultString = defaultString;
        // 50 ms over max: the ticks come a few ms late, so the seconds shown run max, ..., 1
        // rather than skipping a number.
        timer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                button.setText((millisUntilFinished / 1000) + "秒");
            }

            @Override
            public void onFinish() {
                reset();
            }
        };
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void stop() {
        timer.cancel();
        reset();
    }

    private void reset() {
        button.setEnabled(true);
        button.setText(defaultString);
    }
}
