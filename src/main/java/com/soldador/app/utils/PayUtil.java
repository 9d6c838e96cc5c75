/*
 * Starts a PayTask payment for an order string on a background thread and hands the result map
 * back through a Handler. One shared instance holds the Activity and the Handler, so _init and
 * setmHandler must both be called before WXPay.
 */
package com.soldador.app.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayUtil {

    private static PayUtil option;
    private Activity activity;
    private Handler mHandler;

    /**
     * Creates the shared instance lazily on the first call. Later calls return that same object
     * with whatever Activity and Handler were last set on it.
     */
    public static PayUtil getInstance() {
        if (option == null) {
            option = new PayUtil();
        }
        return option;
    }

    public void _init(Activity activity) {
        this.activity = activity;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void WXPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);

                // payV2 returns only once the payment flow finishes, so it runs on its own thread
                // instead of the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = 10001;
                msg.obj = result;
                // The Handler gets the result map as msg.obj with what = 10001 and must match that
                // code. If setmHandler was never called, this line throws a NullPointerException
                // on the payment thread.
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
