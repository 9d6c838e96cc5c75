/* Stand-in for MobTech's ShareSDK (cn.sharesdk), a share service not served by any registry here: only the members this app calls. */
package cn.sharesdk.framework;

import java.util.HashMap;

/** Told how a share on a platform ended; action is the platform action code. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
