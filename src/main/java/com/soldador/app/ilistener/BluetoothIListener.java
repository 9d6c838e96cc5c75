/*
 * Declares one callback that hands implementers an int position and a Bundle.
 */
package com.soldador.app.ilistener;

import android.os.Bundle;

/**
 * 蓝牙回调接口
 */
public interface BluetoothIListener {
    void notifyAllActivity(int position, Bundle bundle);
}
