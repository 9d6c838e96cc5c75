package com.soldador.app.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.text.TextUtils;

import com.soldador.app.bean.Good;
import com.soldador.app.bean.Order;
import com.soldador.app.ilistener.BluetoothListenerManager;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.UserUitls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 蓝牙打印服务：通过串口UUID连接小票打印机，把订单小票以 ESC/POS 指令写给打印机。
 * State changes go to BluetoothListenerManager as flags 0 (none), 1 (listen), 2 (connecting)
 * and 3 (connected); flag 4 carries "device_name" and "device_address" once connected, flag 5 a
 * "toast" message. Callbacks arrive on worker threads.
 */
public class BluetoothService {

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int MESSAGE_DEVICE_NAME = 4;
    private static final int MESSAGE_TOAST = 5;

    private static final String DEVICE_NAME = "device_name";
    private static final String DEVICE_ADDRESS = "device_address";
    private static final String TOAST = "toast";

    /** 58mm 小票每行32个半角字符 */
    private static final String LINE = "--------------------------------";
    private static final String CHARSET = "GBK";

    private static final byte[] INIT = {0x1B, 0x40};
    private static final byte[] ALIGN_LEFT = {0x1B, 0x61, 0x00};
    private static final byte[] ALIGN_CENTER = {0x1B, 0x61, 0x01};
    private static final byte[] SIZE_NORMAL = {0x1D, 0x21, 0x00};
    private static final byte[] SIZE_DOUBLE = {0x1D, 0x21, 0x11};

    private static BluetoothService instence;

    private final BluetoothAdapter mAdapter;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    private int mState;

    private BluetoothService() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mState = STATE_NONE;
    }

    public static synchronized BluetoothService getInstence() {
        if (instence == null) {
            instence = new BluetoothService();
        }
        return instence;
    }

    private synchronized void setState(int state) {
        mState = state;
        BluetoothListenerManager.getInstance().sendBroadCast(state, null);
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * 连接设备：先断开正在进行或已建立的连接，再在新线程中连接
     */
    public synchronized void connect(BluetoothDevice device) {
        if (mState == STATE_CONNECTING && mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        mConnectThread = null;
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
        }
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();

        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, device.getName());
        bundle.putString(DEVICE_ADDRESS, device.getAddress());
        BluetoothListenerManager.getInstance().sendBroadCast(MESSAGE_DEVICE_NAME, bundle);
        setState(STATE_CONNECTED);
    }

    /**
     * 断开所有连接
     */
    private synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
        setState(STATE_NONE);
    }

    private void connectionFailed() {
        setState(STATE_NONE);
        sendToast("无法连接设备");
    }

    private void connectionLost() {
        setState(STATE_NONE);
        sendToast("设备连接已断开");
    }

    private void sendToast(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, message);
        BluetoothListenerManager.getInstance().sendBroadCast(MESSAGE_TOAST, bundle);
    }

    /**
     * 解除与设备的配对（BluetoothDevice.removeBond 为隐藏方法，经反射调用），并断开连接
     */
    public boolean removeBond(Class btClass, BluetoothDevice device) throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
        stop();
        return returnValue;
    }

    /**
     * 打印订单小票，份数为店铺设置的小票联数
     */
    public void printMessage(Order order) {
        byte[] data;
        try {
            data = buildOrderTicket(order);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        int count = UserUitls.getPrintSize();
        for (int i = 0; i < count; i++) {
            if (!write(data)) {
                return;
            }
        }
    }

    /**
     * 打印测试页
     */
    public void testPrient() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(INIT);
            out.write(ALIGN_CENTER);
            out.write(SIZE_DOUBLE);
            out.write(text("打印测试\n"));
            out.write(SIZE_NORMAL);
            out.write(text(LINE + "\n"));
            out.write(text("打印机连接正常\n\n\n\n"));
            write(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private byte[] buildOrderTicket(Order order) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(INIT);
        out.write(ALIGN_CENTER);
        out.write(SIZE_DOUBLE);
        out.write(text("订单小票\n"));
        out.write(SIZE_NORMAL);
        out.write(ALIGN_LEFT);
        out.write(text(LINE + "\n"));
        String orderNumber = TextUtils.isEmpty(order.getOrderNumber()) ? order.getOrderNo() : order.getOrderNumber();
        if (!TextUtils.isEmpty(orderNumber)) {
            out.write(text("订单编号：" + orderNumber + "\n"));
        }
        out.write(text("送达时间：" + valueOf(order.getStime()) + "\n"));
        out.write(text(LINE + "\n"));
        List<Good> goods = order.getGoodList();
        if (goods != null) {
            for (Good good : goods) {
                out.write(text(valueOf(good.getGoodsName()) + "\n"));
                out.write(text("    X" + valueOf(good.getGoodsNum())
                        + "    ￥" + valueOf(good.getGoodMoney()) + "\n"));
            }
        }
        out.write(text(LINE + "\n"));
        out.write(text("包装费：￥" + valueOf(order.getPackPrice()) + "\n"));
        out.write(text("配送费：￥" + valueOf(order.getFreightPrice()) + "\n"));
        out.write(SIZE_DOUBLE);
        out.write(text("实付：￥" + valueOf(order.getOrderPrice()) + "\n"));
        out.write(SIZE_NORMAL);
        out.write(text(LINE + "\n"));
        out.write(text("备注：" + valueOf(order.getRemark()) + "\n"));
        out.write(text("联系人：" + valueOf(order.getContacts()) + "\n"));
        out.write(text("电话：" + valueOf(order.getTel()) + "\n"));
        out.write(text("地址：" + valueOf(order.getAddressInfo()) + "\n"));
        out.write(text("\n\n\n\n"));
        return out.toByteArray();
    }

    private static String valueOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static byte[] text(String str) throws UnsupportedEncodingException {
        return str.getBytes(CHARSET);
    }

    /**
     * 写数据给打印机；未连接时提示并返回 false
     */
    private boolean write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED || mConnectedThread == null) {
                sendToast("打印机未连接");
                return false;
            }
            r = mConnectedThread;
        }
        return r.write(out);
    }

    /**
     * 连接线程：用串口UUID建立 RFCOMM 连接
     */
    private class ConnectThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final BluetoothDevice mmDevice;

        ConnectThread(BluetoothDevice device) {
            mmDevice = device;
            BluetoothSocket tmp = null;
            try {
                tmp = device.createRfcommSocketToServiceRecord(Constants.MY_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmSocket = tmp;
        }

        @Override
        public void run() {
            setName("ConnectThread");
            if (mmSocket == null) {
                synchronized (BluetoothService.this) {
                    mConnectThread = null;
                }
                connectionFailed();
                return;
            }
            // 搜索会拖慢连接
            mAdapter.cancelDiscovery();
            try {
                mmSocket.connect();
            } catch (IOException e) {
                try {
                    mmSocket.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
                synchronized (BluetoothService.this) {
                    if (mConnectThread != this) {
                        // 已被取消或被新的连接替换
                        return;
                    }
                    mConnectThread = null;
                }
                connectionFailed();
                return;
            }
            synchronized (BluetoothService.this) {
                if (mConnectThread != this) {
                    try {
                        mmSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                connected(mmSocket, mmDevice);
            }
        }

        void cancel() {
            try {
                if (mmSocket != null) {
                    mmSocket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 已连接线程：持有输出流用于打印，读取输入流以发现连接断开
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket mmSocket;
        private final InputStream mmInStream;
        private final OutputStream mmOutStream;
        private volatile boolean canceled;

        ConnectedThread(BluetoothSocket socket) {
            mmSocket = socket;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mmInStream = tmpIn;
            mmOutStream = tmpOut;
        }

        @Override
        public void run() {
            setName("ConnectedThread");
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    if (mmInStream.read(buffer) < 0) {
                        throw new IOException("stream closed");
                    }
                } catch (Exception e) {
                    if (!canceled) {
                        synchronized (BluetoothService.this) {
                            if (mConnectedThread == this) {
                                mConnectedThread = null;
                            }
                        }
                        connectionLost();
                    }
                    break;
                }
            }
        }

        boolean write(byte[] buffer) {
            try {
                mmOutStream.write(buffer);
                mmOutStream.flush();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                sendToast("打印失败");
                return false;
            }
        }

        void cancel() {
            canceled = true;
            try {
                mmSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
