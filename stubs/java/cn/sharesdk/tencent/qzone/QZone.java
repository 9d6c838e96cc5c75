/* Stand-in for MobTech's ShareSDK (cn.sharesdk), a share service not served by any registry here: only the members this app calls. */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

/** The QQ Zone share target. */
public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
