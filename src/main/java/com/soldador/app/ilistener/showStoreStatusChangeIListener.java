/*
 * Declares a no-argument callback that showStoreStatusChangeListenerManager.sendBroadCast calls on
 * each registered listener.
 */
package com.soldador.app.ilistener;

/**
 * 显示商家状态的回调接口
 */
public interface showStoreStatusChangeIListener {
    void showStoreStatusChange();
}
