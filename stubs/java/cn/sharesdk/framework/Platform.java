/* Stand-in for MobTech's ShareSDK (cn.sharesdk), a share service not served by any registry here: only the members this app calls. */
package cn.sharesdk.framework;

/**
 * A share target. No share service is rebuilt here: a platform is only its name, the one the
 * share calls are made with and the one a PlatformActionListener is told of.
 */
public abstract class Platform {

    public abstract String getName();
}
