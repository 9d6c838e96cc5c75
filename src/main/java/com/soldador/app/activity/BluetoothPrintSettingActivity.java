/*
 * Lets the user pick, connect, unbind and test a Bluetooth printer and set the number of print
 * copies. On creation it registers with BluetoothListenerManager so that the shared
 * BluetoothService can push connection state through notifyAllActivity. It then either asks the
 * system to enable Bluetooth or reconnects to the address saved under "deviceID". Device choice
 * goes through DeviceListActivity and returns in onActivityResult. The chosen address and name are
 * held in fields and only written to preferences after the server accepts the print count on the
 * finish button. onDestroy undoes both registrations.
 */
package com.soldador.app.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.ilistener.BluetoothIListener;
import com.soldador.app.ilistener.BluetoothListenerManager;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.service.DeviceListActivity;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.watcher.BluetoothTextWatcher;

import java.util.HashMap;
import java.util.Map;

public class BluetoothPrintSettingActivity extends BaseActivity implements BluetoothIListener, View.OnClickListener {


    private TextView printSize;
    private Button print_connect_btn;
    private Button print_close_btn;
    private Button print_test_btn;

    // Intent request codes
    private static final int REQUEST_CONNECT_DEVICE = 1;
    private static final int REQUEST_ENABLE_BT = 2;
    // 连接的设备地址以及 名字
    private String mConnectedDeviceName = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    /**
     * Saved as "deviceID" on finish; it is set only when the service is already connected at
     * startup or when a device-name message arrives, and it stays null until one of these happens.
     */
    private String DEVICE_ADDRESS;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds this screen to the application's activity list; onDestroy removes it.
        SampleApplicationLike.getInstance().AddActivity(this);
        setContentView(R.layout.activity_blue_setting);
        // Registering before initBluetooth calls connect ensures state changes from that
        // connection reach this screen.
        BluetoothListenerManager.getInstance().registerListtener(this);
        initView();
        initBluetooth();
    }

    private void initBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so every printer button is
        // disabled.
        if (mBluetoothAdapter == null) {
            print_connect_btn.setText("您的设备不支持蓝牙");
            print_connect_btn.setEnabled(false);
            print_close_btn.setEnabled(false);
            print_test_btn.setEnabled(false);
            Toast.makeText(this, "您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else {
            print_connect_btn.setEnabled(true);
            print_close_btn.setEnabled(true);
            print_test_btn.setEnabled(true);
            if (!mBluetoothAdapter.isEnabled()) {
                // Enabling is asynchronous; the reconnect logic below runs again in
                // onActivityResult under REQUEST_ENABLE_BT once the user answers.
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                String address = SharePreUtil.getString(this, "deviceID", "");
                mConnectedDeviceName = SharePreUtil.getString(this, "deviceName", "");
                if (!TextUtils.isEmpty(address)) {
                    // State 3 is what notifyAllActivity handles as connected; if the service is
                    // already there, no new connect is issued and the saved address is adopted
                    // directly.
                    if (BluetoothService.getInstence().getState() != 3) {
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                        BluetoothService.getInstence().connect(device);
                        print_connect_btn.setText("正在连接设备...");
                    } else {
                        print_connect_btn.setText("已连接：" + mConnectedDeviceName);
                        DEVICE_ADDRESS = address;
                    }
                } else {
                    // With no saved address the label invites the user to bind a device.
                    print_connect_btn.setText("绑定");
                }
            }
        }
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        print_connect_btn = (Button) findViewById(R.id.print_connect_btn);
        print_connect_btn.setOnClickListener(this);
        print_close_btn = (Button) findViewById(R.id.print_close_btn);
        print_close_btn.setOnClickListener(this);
        printSize = (TextView) findViewById(R.id.printSize);
        printSize.setText(UserUitls.getPrintSize() + "");
        // The watcher is attached after setText, so filling in the initial value does not trigger
        // it.
        printSize.addTextChangedListener(new BluetoothTextWatcher());
        print_test_btn = (Button) findViewById(R.id.print_test_btn);
        print_test_btn.setOnClickListener(this);
        findViewById(R.id.print_finish_btn).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 接受消息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // The picker returns the chosen address in the extras; on cancel nothing changes, and
            // the connect result arrives later through notifyAllActivity.
            case REQUEST_CONNECT_DEVICE:

                // DeviceListActivity发送过来的结果
                if (resultCode == RESULT_OK) {
                    // 获取设备地址

                    address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    // 获得设备对象
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    // 试图连接到设备
                    BluetoothService.getInstence().connect(device);
                    print_connect_btn.setText("正在连接设备...");
                }
                break;
            // This repeats the startup reconnect once the user lets Bluetooth turn on; a refusal
            // only changes the label.
            case REQUEST_ENABLE_BT:
                // 当请求启用蓝牙的请求返回时
                if (resultCode == RESULT_OK) {
                    String address = SharePreUtil.getString(this, "deviceID", "");
                    mConnectedDeviceName = SharePreUtil.getString(this, "deviceName", "");
                    if (!TextUtils.isEmpty(address)) {
                        if (BluetoothService.getInstence().getState() != 3) {
                            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                            BluetoothService.getInstence().connect(device);
                            print_connect_btn.setText("正在连接设备...");
                        } else {
                            print_connect_btn.setText("已连接：" + mConnectedDeviceName);
                            DEVICE_ADDRESS = address;
                        }
                    } else {
                        print_connect_btn.setText("绑定");
                    }
                } else {
                    print_connect_btn.setText("蓝牙没有打开");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
        // After this the service no longer calls back into this destroyed screen.
        BluetoothListenerManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void notifyAllActivity(int mState, final Bundle bundle) {
        switch (mState) {
            // connected
            case 3:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        print_connect_btn.setText("已连接:" + mConnectedDeviceName);
                        ToastHelper.getInstance()._toast("已连接:" + mConnectedDeviceName);
                    }
                });
                break;
            // connecting
            case 2:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        print_connect_btn.setText("正在连接设备...");
                        ToastHelper.getInstance()._toast("正在连接设备...");
                    }
                });
                break;
            // listening / no connection
            case 1:
            case 0:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        print_connect_btn.setText("无连接");
                        ToastHelper.getInstance()._toast("无连接");
                    }
                });
                break;
            // device name message
            case 4:
                // State 4 carries the device name and address, the values the finish button later
                // saves; a null bundle is ignored.
                if (bundle != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fields are assigned inside the runnable, so they change on the
                            // main thread together with the label.
                            mConnectedDeviceName = bundle.getString("device_name");
                            print_connect_btn.setText("已连接:" + mConnectedDeviceName);
                            DEVICE_ADDRESS = bundle.getString("device_address");
                            Toast.makeText(getApplicationContext(), "已连接:" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                break;
            // toast message
            case 5:
                // State 5 carries a message for the user under "toast".
                if (bundle != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), bundle.getString("toast"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    });

                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.print_connect_btn:
                // 如果没有连接设备启动DeviceListActivity来扫描和选择一个
                Intent serverIntent = new Intent(BluetoothPrintSettingActivity.this, DeviceListActivity.class);
                startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                break;
            case R.id.print_close_btn:
                // Unbinding uses the saved address rather than DEVICE_ADDRESS, so nothing happens
                // when no device was ever saved.
                String address = SharePreUtil.getString(this, "deviceID", "");
                if (!TextUtils.isEmpty(address)) {
                    BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
                    try {
                        // removeBond may throw; the fields and preferences are cleared only when
                        // it returns normally.
                        BluetoothService.getInstence().removeBond(device.getClass(), device);
                        String deviceName = SharePreUtil.getString(this, "deviceName", "");
                        ToastHelper.getInstance()._toast("取消绑定" + deviceName);
                        print_connect_btn.setText("绑定");
                        mConnectedDeviceName = "";
                        DEVICE_ADDRESS = "";
                        SharePreUtil.putString(this, "deviceID", "");
                        SharePreUtil.putString(this, "deviceName", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.print_test_btn:
                BluetoothService.getInstence().testPrient();
                break;
            case R.id.print_finish_btn:
                // An empty field leaves the count at 1, and text such as "3" sends 3.
                int count = 1;
                if (!TextUtils.isEmpty(printSize.getText().toString())) {
                    count = Integer.parseInt(printSize.getText().toString());
                }
                Map<String, String> map = new HashMap<>();
                map.put("action", "SetPrintCount");
                map.put("storeId", UserUitls.getStoreId());
                map.put("printCount", String.valueOf(count));
                // Needed because count is reassigned and the anonymous callback can only capture
                // an effectively final local.
                final int finalCount = count;
                Xutils.getInstance().post("http://www.store-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                        // The print size and device are persisted only on code "1", so a device
                        // picked but not confirmed here is not remembered for the next start.
                        if ("1".equals(response.getCode())) {
                            UserUitls.setPrintSize(finalCount);
                            SharePreUtil.putString(BluetoothPrintSettingActivity.this, "deviceID", DEVICE_ADDRESS);
                            SharePreUtil.putString(BluetoothPrintSettingActivity.this, "deviceName", mConnectedDeviceName);
                            Intent intent=new Intent();
                            // Receivers filtering on this action are told the printer settings
                            // changed.
                            intent.setAction("com.soldador.app.activity.Devicer");
                            sendBroadcast(intent);
                            finish();
                        }
                        // The server message is shown whether or not the update succeeded.
                        ToastHelper.getInstance()._toast(response.getMessage());
                    }

                    @Override
                    public void onError(Throwable ex) {

                    }
                });
                break;
        }

    }
}
