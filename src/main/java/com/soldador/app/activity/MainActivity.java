/*
 * Main screen of the store app, with four tabs, a store header and a printer-status line. On
 * creation it asks the application object to finish its tracked activities, registers itself for
 * Bluetooth and store-status callbacks, and binds the views and a four-page ViewPager. It then
 * requests the store profile over HTTP and tries to reconnect to the saved Bluetooth printer. The
 * businessHours view is used as the printer connection status line; initBluetooth,
 * onActivityResult, setMessage and notifyAllActivity all write to it. A static instance reference,
 * the status field and the static isExit flag are the state shared across methods. onDestroy
 * undoes the registrations, and onStop starts GrayService.
 */
package com.soldador.app.activity;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.FragmentAdapter;
import com.soldador.app.bean.HeadResponseMessage;
import com.soldador.app.fragment.Tab1Fragment;
import com.soldador.app.fragment.Tab2Fragment;
import com.soldador.app.fragment.Tab3Fragment;
import com.soldador.app.fragment.Tab4Fragment;
import com.soldador.app.ilistener.BluetoothIListener;
import com.soldador.app.ilistener.BluetoothListenerManager;
import com.soldador.app.ilistener.showStoreStatusChangeIListener;
import com.soldador.app.ilistener.showStoreStatusChangeListenerManager;
import com.soldador.app.service.BluetoothService;
import com.soldador.app.service.GrayService;
import com.soldador.app.utils.AppUtils;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UIUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.VerifyStoragePermissions;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.RoundedImageView;
import com.soldador.app.view.dialog.StoreStatusChangeDialog;
import com.soldador.app.view.dialog.StoreStatusDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements four callbacks: tab clicks, page changes, Bluetooth connection events sent through
 * BluetoothListenerManager, and store-status change requests sent through
 * showStoreStatusChangeListenerManager.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,BluetoothIListener,showStoreStatusChangeIListener {
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a MainActivity is
     * alive; other classes use it to reach public methods such as setNewsNum.
     */
    public static MainActivity instance;

    /**
     * Request code passed to startActivityForResult in initBluetooth and matched in
     * onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 1;

    private ProgressBar progress;
    private TextView userName,businessHours,userAddress;
    private RoundedImageView userAvatar;
    private ImageView closeBtn;

    private TextView newsNum,daifahuoNum;

    private ViewPager viewPager;
    private FragmentAdapter mAdapter;

    private TextView text1,text2,text3,text4,tvStoreStatus;
    private FrameLayout tab1,tab2;
    private RelativeLayout tab3,tab4;

    /**
     * Filled only by a successful getStoreInfo response and forwarded to PersonalActivity; they
     * stay null until then.
     */
    private String logoUrl,storeName;

    /**
     * 0 is shown as resting and any other value as open; set from the server response and
     * overwritten by the StoreStatusDialog callback.
     */
    private int status;

    //计算点击两次退出应用程序
    private static Boolean isExit = false;
    // Name of the connected device
    private String mConnectedDeviceName = "";
    // Local Bluetooth adapter
    private BluetoothAdapter mBluetoothAdapter = null;

    @Override
    public void notifyAllActivity(int flag,final Bundle bundle) {
        // Each branch posts its work with runOnUiThread so the views are touched on the main
        // thread, whatever thread delivers the callback; flags outside 0 to 5 are ignored.
        switch (flag) {
            case 0:
            case 1:
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        businessHours.setText("无连接");
                        ToastHelper.getInstance()._toast("无连接");
                    }
                });
                break;
            case 2:
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        businessHours.setText("正在连接设备...");
                        ToastHelper.getInstance()._toast("正在连接设备...");
                    }
                });
                break;
            case 3:
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        businessHours.setText("已连接:" + mConnectedDeviceName);
                        ToastHelper.getInstance()._toast("已连接:" + mConnectedDeviceName);
                    }
                });
                break;
            case 4:
                //显示已连接设备的名称
                if(null!=bundle){
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // This is the only place that stores the name. Flag 3 and
                            // initBluetooth read it later, so before a flag 4 arrives they show an
                            // empty name.
                            mConnectedDeviceName = bundle.getString("device_name");
                            businessHours.setText("已连接:" + mConnectedDeviceName);
                            Toast.makeText(getApplicationContext(),"已连接:" + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
            case 5:
                //显示提示信息
                if(null !=bundle ){
                    runOnUiThread(new Runnable(){
                        @Override
                        public void run() {
                            // Shows the bundle's "toast" text both as a toast and as the status
                            // line.
                            Toast.makeText(getApplicationContext(),bundle.getString("toast"),Toast.LENGTH_SHORT).show();
                            businessHours.setText(bundle.getString("toast"));
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void showStoreStatusChange() {
        // With setCancelable(false), the back key and outside touches cannot dismiss the dialog;
        // it has to be closed from its own controls.
        StoreStatusChangeDialog changeDialog = new StoreStatusChangeDialog(this);
        changeDialog.setCancelable(false);
        changeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before any content is set, so this must stay ahead
        // of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order matters: this activity is added only after finishAllActivity has run, so that
        // call cannot finish it.
        SampleApplicationLike.getInstance().finishAllActivity();
        SampleApplicationLike.getInstance().AddActivity(this);

        instance = this;

        VerifyStoragePermissions.verifyStoragePermissions(this); //获取授权
        JPushInterface.clearLocalNotifications(this); //去除状态栏所有通知

        BluetoothListenerManager.getInstance().registerListtener(this);
        showStoreStatusChangeListenerManager.getInstance().registerListtener(this);

        // findView must run before getStoreInfo and initBluetooth, because both write to views it
        // binds (progress, closeBtn, businessHours).
        findView();
        getStoreInfo();
        initBluetooth();
    }


    /**
     * There are three outcomes. With no adapter it reports no Bluetooth support. A disabled
     * adapter triggers the system enable request, answered in onActivityResult. An enabled adapter
     * connects to the saved printer address unless BluetoothService already reports state 3.
     */
    private void initBluetooth(){
        // Get local Bluetooth adapter
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is null, then Bluetooth is not supported
        if (mBluetoothAdapter == null) {
            businessHours.setText("您的设备不支持蓝牙");
            Toast.makeText(this, "您的设备不支持蓝牙", Toast.LENGTH_SHORT).show();
        } else{
            if (!mBluetoothAdapter.isEnabled()) {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The connection attempt for this path continues in onActivityResult once the user
                // answers the system dialog.
                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
            } else {
                // The printer address is kept in preferences under "deviceID". The empty default
                // means no printer has been chosen yet, which leads to the set-up prompt below.
                String address = SharePreUtil.getString(this, "deviceID", "");
                if (!TextUtils.isEmpty(address)) {
                    // 3: 已连接
                    if (BluetoothService.getInstence().getState() != 3) {
                        // 得到蓝牙设备
                        BluetoothDevice device =  mBluetoothAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        BluetoothService.getInstence().connect(device);
                        businessHours.setText("正在连接设备...");
                    } else {
                        businessHours.setText("已连接：" + mConnectedDeviceName);
                    }
                } else {
                    businessHours.setText("未发现打印设备，请前往个人中心设置");
                }
            }
        }
    }

    /**
     * While store info loads, the spinner replaces closeBtn, so PersonalActivity cannot be opened
     * until the request finishes or fails.
     */
    private void startSearch(){
        progress.setVisibility(View.VISIBLE);
        closeBtn.setVisibility(View.GONE);
    }

    private void stopSearch(){
        progress.setVisibility(View.GONE);
        closeBtn.setVisibility(View.VISIBLE);
    }


    private void findView(){
        progress = (ProgressBar)findViewById(R.id.progress);
        newsNum = (TextView)findViewById(R.id.newsNum);
        daifahuoNum = (TextView)findViewById(R.id.daifahuoNum);
        userAvatar = (RoundedImageView)findViewById(R.id.userAvatar);
        userName = (TextView)findViewById(R.id.userName);
        businessHours = (TextView)findViewById(R.id.businessHours);
        userAddress = (TextView)findViewById(R.id.userAddress);
        findViewById(R.id.tab1).setOnClickListener(this);
        findViewById(R.id.tab2).setOnClickListener(this);
        findViewById(R.id.tab3).setOnClickListener(this);
        findViewById(R.id.tab4).setOnClickListener(this);

        closeBtn = (ImageView)findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        tvStoreStatus = (TextView)findViewById(R.id.storeStatus);
        tvStoreStatus.setOnClickListener(this);

        text1 = (TextView)findViewById(R.id.text1);
        text2 = (TextView)findViewById(R.id.text2);
        text3 = (TextView)findViewById(R.id.text3);
        text4 = (TextView)findViewById(R.id.text4);

        tab1 = (FrameLayout)findViewById(R.id.tab1);
        tab2 = (FrameLayout)findViewById(R.id.tab2);
        tab3 = (RelativeLayout)findViewById(R.id.tab3);
        tab4 = (RelativeLayout)findViewById(R.id.tab4);

        viewPager = (ViewPager)findViewById(R.id.viewPager);

        // The insertion order fixes the page indexes 0 to 3 that onClick and
        // UIUtils.MainActivityTabUI rely on.
        List<Fragment> data = new ArrayList<>();
        data.add(new Tab1Fragment());
        data.add(new Tab2Fragment());
        data.add(new Tab3Fragment());
        data.add(new Tab4Fragment());
        mAdapter = new FragmentAdapter(getSupportFragmentManager(),data);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // With four pages, a limit of 3 keeps every page alive on each side of the current one, so
        // tab switches do not recreate fragments.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks set the page and restyle the tabs directly; swipes reach the same styling
        // through onPageSelected.
        switch (v.getId()){
            case R.id.tab1:
                viewPager.setCurrentItem(0);
                UIUtils.MainActivityTabUI(0,this,text1,text2,text3,text4,tab1,tab2,tab3,tab4); break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                UIUtils.MainActivityTabUI(1,this,text1,text2,text3,text4,tab1,tab2,tab3,tab4); break;
            case R.id.storeStatus:
                setStoreStatus(); break;
            // Passes the logo URL and store name from the last successful fetch; both extras are
            // null if that fetch has not succeeded.
            case R.id.closeBtn:{
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, PersonalActivity.class);
                intent.putExtra("logoUrl",logoUrl);
                intent.putExtra("storeName",storeName);
                startActivity(intent); }break;
            case R.id.tab3:
                viewPager.setCurrentItem(2);
                UIUtils.MainActivityTabUI(2,this,text1,text2,text3,text4,tab1,tab2,tab3,tab4); break;
            case R.id.tab4:
                viewPager.setCurrentItem(3);
                UIUtils.MainActivityTabUI(3,this,text1,text2,text3,text4,tab1,tab2,tab3,tab4); break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab styling in step when the user swipes instead of tapping a tab.
        UIUtils.MainActivityTabUI(position,this,text1,text2,text3,text4,tab1,tab2,tab3,tab4);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //店铺状态
    private void setStoreStatus(){
        // The dialog receives the current status and the status label. Its listener copies the
        // chosen value back, so the next dialog opens with it.
        StoreStatusDialog storeStatusDialog = new StoreStatusDialog(this);
        storeStatusDialog.initView(status, tvStoreStatus, new StoreStatusDialog.StatusListener() {
            @Override
            public void onChange(int status) {
                MainActivity.this.status = status;
            }
        });
        storeStatusDialog.show();
    }

    /**
     * Zero hides the badge and any other value, negatives included, is shown; for example 5 shows
     * "5".
     */
    public void setNewsNum(int number){
        if(number != 0) {
            newsNum.setText(String.valueOf(number));
            newsNum.setVisibility(View.VISIBLE);
        }else
            newsNum.setVisibility(View.GONE);
    }

    /**
     * Same rule as setNewsNum, applied to the pending-shipment badge.
     */
    public void setdaifahuoNum(int number){
        if(number != 0) {
            daifahuoNum.setText(String.valueOf(number));
            daifahuoNum.setVisibility(View.VISIBLE);
        }else
            daifahuoNum.setVisibility(View.GONE);
    }

    /**
     * Posts action GetStoreInfo with the current storeId. Both callbacks call stopSearch, so the
     * spinner is hidden whether the request succeeds or fails.
     */
    private void getStoreInfo() {
        startSearch();

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreInfo");
        map.put("storeId", UserUitls.getStoreId());

        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                stopSearch();
                Gson gson = new Gson();
                HeadResponseMessage bean = gson.fromJson(result, HeadResponseMessage.class);
                // Only response code "1" updates the header; any other code leaves the fields and
                // views as they were.
                if ("1".equals(bean.getMsg().getCode())) {
                    // The server returns the logo as a path, which is prefixed with the site host
                    // to form a full URL.
                    logoUrl = ("http://www.shop.example" + bean.getMsg().getStoreHead().getLogo());
                    storeName = bean.getMsg().getStoreHead().getStoreName();
                    status = bean.getMsg().getStoreHead().getStoreStatus();
                    String address = bean.getMsg().getStoreHead().getAddress();

                    // Stored in a static field of Constants, so other screens read the last
                    // fetched value.
                    Constants.outdelivery = bean.getMsg().getStoreHead().getOutdelivery();
                    // Glide is given the application context rather than the activity, and it
                    // falls back to the default avatar if the load fails.
                    Glide.with(getApplicationContext()).load(logoUrl).error(R.drawable.defaut_avatar).into(userAvatar);
                    userName.setText(storeName);
                    userAddress.setText(address);
                    tvStoreStatus.setText(status == 0 ? "[ 休息 ]" : "[ 营业中 ]");

                    //保存店铺小票联数
                    int printCount = TextUtils.isEmpty(bean.getMsg().getStoreHead().getPrintCount()) ? 1 : Integer.parseInt(bean.getMsg().getStoreHead().getPrintCount());
                    // printCount falls back to 1 when the server sends an empty value; otherwise
                    // it is parsed, so "2" stores 2 receipt copies.
                    UserUitls.setPrintSize(printCount);
                }
            }

            @Override
            public void onError(Throwable ex) {
                stopSearch();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Reverses the registrations made in onCreate, and clears instance so callers stop
        // reaching a destroyed activity.
        SampleApplicationLike.getInstance().removeActivity(this);
        BluetoothListenerManager.getInstance().unRegisterListener(this);
        showStoreStatusChangeListenerManager.getInstance().unRegisterListener(this);
        instance = null;
        super.onDestroy();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Bluetooth-enable request is handled. Unlike initBluetooth, this path connects
        // without first checking BluetoothService's state.
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                if (resultCode == RESULT_OK) {
                    String address = SharePreUtil.getString(this, "deviceID", "");
                    if (!TextUtils.isEmpty(address)) {
                        // 得到蓝牙设备
                        BluetoothDevice device =  mBluetoothAdapter.getRemoteDevice(address);
                        // Attempt to connect to the device
                        BluetoothService.getInstence().connect(device);
                        businessHours.setText("正在连接设备...");
                    } else {
                        businessHours.setText("未发现打印设备，请前往个人中心设置");
                    }
                }else{
                    // Any result other than RESULT_OK, including the user declining, is reported
                    // as Bluetooth not being on.
                    businessHours.setText("蓝牙没有打开");
                }
                break;
        }
    }

    /**
     * A null or empty name shows the prompt to set a printer in the personal centre; otherwise the
     * name is appended directly after the label.
     */
    public void setMessage(String deviceName){
        if(TextUtils.isEmpty(deviceName)){
            businessHours.setText("未发现打印设备，请前往个人中心设置");
        }else
            businessHours.setText("已连接设备"+deviceName);
    }

    @Override
    protected void onResume() {
        // Runs on every resume: the update-file check, then an implicit broadcast with action
        // "send_broadcast_updata_regid" for whatever receiver is registered for it.
        AppUtils.getInstence().checkAndDelApkFileForUpdata(this);
        Intent i= new Intent("send_broadcast_updata_regid");
        this.sendBroadcast(i);
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key returns false from here; the back key additionally goes through the two-press
        // exit check.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            exitBy2Click(mContext);      // 调用双击退出函数
        }
        return false;
    }

    /**
     * 双击退出函数
     */
    public static void exitBy2Click(Context context) {
        // isExit is static, so the two-press window is shared across calls. The first press sets
        // it and schedules a Timer task that clears it after 2000 ms on the timer's own thread. A
        // press at 0 s shows the toast, a press at 1.5 s sends the app home, and a press at 2.5 s
        // would only show the toast again.
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(context, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键,则启动定时器取消掉刚才执行的任务
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // The method is static and accepts any Context; FLAG_ACTIVITY_NEW_TASK is required
            // when a non-activity context starts an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            // Launching the home screen moves the app to the background without finishing this
            // activity.
            context.startActivity(intent);
            // Cancelling the notification posted under this id is wrapped in try/catch, so a
            // failure there is only logged and does not stop the exit.
            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(100001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Runs each time the activity stops, for example when another screen opens or the app goes
        // home. Calling startService on a service that is already running delivers another start
        // command to it instead of creating a second instance.
        super.onStop();
        //跳转页面的时候开启服务
        Intent grayIntent = new Intent(getApplicationContext(), GrayService.class);
        startService(grayIntent);
    }

}
