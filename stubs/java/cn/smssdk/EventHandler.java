/* Stand-in for MobTech's SMSSDK (cn.smssdk), an SMS verification service not served by any registry here: only the members this app calls. */
package cn.smssdk;

/** Receives the answers of SMSSDK calls, on a background thread. */
public abstract class EventHandler {

    /**
     * event is SMSSDK.EVENT_GET_VERIFICATION_CODE or EVENT_SUBMIT_VERIFICATION_CODE; on failure
     * data is a Throwable whose message is JSON with a "detail" text.
     */
    public abstract void afterEvent(int event, int result, Object data);
}
