/* Stand-in for MobTech's ShareSDK (cn.sharesdk), a share service not served by any registry here: only the members this app calls. */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

/** The QQ friends share target. */
public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
