/*
 * Keeps one lazily created, shared list of showStoreStatusChangeIListener callbacks. sendBroadCast
 * calls the registered callbacks in the order they were added. The copy-on-write list walks a
 * snapshot, so a listener can unregister itself during a broadcast without a
 * ConcurrentModificationException.
 */
package com.soldador.app.ilistener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class showStoreStatusChangeListenerManager {

    public static showStoreStatusChangeListenerManager listenerManager;
    private List<showStoreStatusChangeIListener> iListenerList = new CopyOnWriteArrayList<>();

    public static  showStoreStatusChangeListenerManager getInstance() {
        if (listenerManager == null) {
            listenerManager = new showStoreStatusChangeListenerManager();
        }
        return listenerManager;
    }

    /**
     * 注册
     */
    public void registerListtener(showStoreStatusChangeIListener iListener) {
        // Duplicates are not filtered, so a listener added twice is called twice per broadcast
        // until it is removed twice.
        iListenerList.add(iListener);
    }

    /**
     * 取消注册
     */
    public void unRegisterListener(showStoreStatusChangeIListener iListener) {
        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * 通知所有已注册的监听者
     */
    public void sendBroadCast() {
        for (showStoreStatusChangeIListener iListener : iListenerList) {
            iListener.showStoreStatusChange();
        }
    }
}
