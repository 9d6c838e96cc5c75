package com.soldador.app.ilistener;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 蓝牙状态的监听管理：BluetoothService 通过它把连接状态和消息发给所有注册的页面。
 */
public class BluetoothListenerManager {

    public static BluetoothListenerManager listenerManager;
    /**
     * Copy-on-write list lets a listener unregister itself from inside sendBroadCast without
     * breaking the loop; callbacks may arrive on the connect thread.
     */
    private List<BluetoothIListener> iListenerList = new CopyOnWriteArrayList<>();

    public static synchronized BluetoothListenerManager getInstance() {
        if (listenerManager == null) {
            listenerManager = new BluetoothListenerManager();
        }
        return listenerManager;
    }

    /**
     * 注册
     */
    public void registerListtener(BluetoothIListener iListener) {
        iListenerList.add(iListener);
    }

    /**
     * 取消注册
     */
    public void unRegisterListener(BluetoothIListener iListener) {
        if (iListenerList.contains(iListener)) {
            iListenerList.remove(iListener);
        }
    }

    /**
     * 通知所有已注册的监听者
     */
    public void sendBroadCast(int position, Bundle bundle) {
        for (BluetoothIListener iListener : iListenerList) {
            iListener.notifyAllActivity(position, bundle);
        }
    }
}
