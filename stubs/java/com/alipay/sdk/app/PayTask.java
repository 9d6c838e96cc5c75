/* Stand-in for Alipay's payment SDK (com.alipay.sdk.app), a payment service not served by any registry here: only the members this app calls. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * A local stand-in for Alipay's payment: no payment is made, so every order comes back unpaid,
 * as if the user had backed out (resultStatus "6001"). Only a test may make it answer otherwise,
 * through {@link #setResultStatusForTest(String)}.
 */
public class PayTask {

    private static final String CANCELLED = "6001";

    private static volatile String resultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /**
     * Pays the order: returns resultStatus, result (empty, as no payment was made) and memo.
     * Blocking in the real SDK, so callers run it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", resultStatus);
        result.put("result", "");
        result.put("memo", CANCELLED.equals(resultStatus) ? "用户取消" : "");
        return result;
    }

    /**
     * FOR TESTS ONLY: the resultStatus every later payV2 answers ("9000" is a paid order);
     * null restores the unpaid "6001". The app itself never calls this.
     */
    public static void setResultStatusForTest(String status) {
        resultStatus = status == null ? CANCELLED : status;
    }
}
