/*
 * Shows the take-out store's home screen. It loads the store header (logo, name, main sales,
 * address, open status) from the server into the top bar, and hosts three tab fragments in a
 * ViewPager whose tab labels follow both taps and swipes. It also opens the status-picker dialog,
 * shows a badge count, opens the personal page, and turns the Back key into a press-twice-to-leave
 * gesture. On create it clears local push notifications and becomes the only activity in the
 * application's list. It registers as a store-status-change listener and unregisters on destroy.
 */
package com.soldador.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.OutMaiFragmentAdapter;
import com.soldador.app.bean.HeadResponseMessage;
import com.soldador.app.fragment.OutTab1Fragment;
import com.soldador.app.fragment.OutTab2Fragment;
import com.soldador.app.fragment.OutTab3Fragment;
import com.soldador.app.ilistener.showStoreStatusChangeIListener;
import com.soldador.app.ilistener.showStoreStatusChangeListenerManager;
import com.soldador.app.utils.AppUtils;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UIUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.RoundedImageView;
import com.soldador.app.view.dialog.StoreStatusChangeDialog;
import com.soldador.app.view.dialog.StoreStatusDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivityOutMai extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, showStoreStatusChangeIListener {
    private FrameLayout tab1;
    private RelativeLayout tab2;
    private RelativeLayout tab3;

    private TextView userAddress;
    private RoundedImageView userAvatar;
    private ProgressBar progress;
    private ImageView closeBtn;

    private TextView userName;
    private TextView businessHours;
    // 商家状态
    private TextView tvStoreStatus;
    private int status;
    private TextView text1, text2, text3;
    private TextView newsNum;
    private String logoUrl;
    private String storeName;

    private ViewPager viewPager;
    private OutMaiFragmentAdapter mAdapter;
    /**
     * True for the two seconds after the first Back press. While it is set, a second Back press
     * leaves for the home screen.
     */
    private boolean isExit = false;

    /**
     * Receives the delayed message posted by exit() and clears isExit, so the double-press window
     * lasts only 2000 ms.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Hides closeBtn while the store request runs, so the personal page can't be opened before
     * logoUrl and storeName have had a chance to load.
     */
    private void startSearch() {
        progress.setVisibility(View.VISIBLE);//开启加载动画
        closeBtn.setVisibility(View.GONE);
    }

    private void stopSearch() {
        progress.setVisibility(View.GONE);//关闭加载动画
        closeBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Static handle to the live instance: set in onCreate and cleared in onDestroy, so it is null
     * whenever no instance exists.
     */
    public static MainActivityOutMai instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because a window feature can't be
        // requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_out);
        instance = this;
        // 清除推送信息通知栏
        JPushInterface.clearLocalNotifications(this);
        // 关闭所有Activity
        SampleApplicationLike.getInstance().finishAllActivity();
        // 添加Activity
        SampleApplicationLike.getInstance().AddActivity(this);
        // Lets showStoreStatusChange be called from outside. The matching unregister is in
        // onDestroy, so the manager never keeps a destroyed activity.
        showStoreStatusChangeListenerManager.getInstance().registerListtener(this);
        findView();
        // findView must run first, because getStoreInfo touches progress and closeBtn at once.
        getStoreInfo();
    }

    private void findView() {
        progress = (ProgressBar) findViewById(R.id.progress);
        newsNum = (TextView) findViewById(R.id.newsNum);
        userAvatar = (RoundedImageView) findViewById(R.id.userAvatar);
        userName = (TextView) findViewById(R.id.userName);
        businessHours = (TextView) findViewById(R.id.businessHours);
        userAddress = (TextView) findViewById(R.id.userAddress);
        findViewById(R.id.tab1).setOnClickListener(this);
        findViewById(R.id.tab2).setOnClickListener(this);
        findViewById(R.id.tab3).setOnClickListener(this);

        closeBtn = (ImageView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);

        tvStoreStatus = (TextView) findViewById(R.id.storeStatus);
        tvStoreStatus.setOnClickListener(this);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);

        tab1 = (FrameLayout) findViewById(R.id.tab1);
        tab2 = (RelativeLayout) findViewById(R.id.tab2);
        tab3 = (RelativeLayout) findViewById(R.id.tab3);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        List<Fragment> data = new ArrayList<>();
        data.add(new OutTab1Fragment());
        data.add(new OutTab2Fragment());
        data.add(new OutTab3Fragment());
        mAdapter = new OutMaiFragmentAdapter(getSupportFragmentManager(), data);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        // A limit of 2 with three pages keeps all three fragments alive, so switching tabs does
        // not recreate them.
        viewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        // Tab taps move the pager and restyle the labels directly. Swipes reach the same UIUtils
        // call through onPageSelected, so both paths end with the same label state.
        switch (v.getId()) {
            case R.id.tab1:
                viewPager.setCurrentItem(0);
                UIUtils.MainActivityOutTabUI(0, MainActivityOutMai.this, text1, text2, text3, tab1, tab2, tab3);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                UIUtils.MainActivityOutTabUI(1, MainActivityOutMai.this, text1, text2, text3, tab1, tab2, tab3);
                break;
            case R.id.storeStatus:
                setStoreStatus();
                break;
            case R.id.closeBtn:
                // logoUrl and storeName are null here until getStoreInfo succeeds with code "1".
                // After an error they stay null and are sent that way.
                Intent intent = new Intent();
                intent.setClass(this, PersonalActivity.class);
                intent.putExtra("logoUrl", logoUrl);
                intent.putExtra("storeName", storeName);
                startActivity(intent);
                break;
            case R.id.tab3:
                viewPager.setCurrentItem(2);
                UIUtils.MainActivityOutTabUI(2, MainActivityOutMai.this, text1, text2, text3, tab1, tab2, tab3);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    // 设置店铺状态
    private void setStoreStatus() {
        final StoreStatusDialog storeStatusDialog = new StoreStatusDialog(this);
        storeStatusDialog.initView(status, tvStoreStatus, new StoreStatusDialog.StatusListener() {

            @Override
            public void onChange(int status) {
                MainActivityOutMai.this.status = status;
            }
        });
        storeStatusDialog.show();
    }

    @Override
    public void onPageSelected(int position) {
        UIUtils.MainActivityOutTabUI(position, MainActivityOutMai.this, text1, text2, text3, tab1, tab2, tab3);
    }

    /**
     * Shows the count as a badge for any non-zero number and hides the badge for zero. For
     * example, 3 shows "3", and 0 hides the view.
     */
    public void setNewsNum(int number) {
        if (number != 0) {
            newsNum.setText((number) + "");
            newsNum.setVisibility(View.VISIBLE);
        } else {
            newsNum.setVisibility(View.GONE);
        }
    }

    /**
     * Posts GetStoreInfo for the saved store id. The spinner shows until either callback stops it.
     * Only a reply code of "1" updates the fields. Any other code leaves the views as the layout
     * set them.
     */
    private void getStoreInfo() {
        startSearch();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreInfo");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("http://www.shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                stopSearch();
                HeadResponseMessage message = gson.fromJson(result, HeadResponseMessage.class);
                if ("1".equals(message.getMsg().getCode())) {
                    // The server returns a relative logo path, so the host is prefixed to build a
                    // full URL. Glide falls back to the default avatar if the load fails.
                    logoUrl = "http://www.shop-api.example" + message.getMsg().getStoreHead().getLogo();
                    storeName = message.getMsg().getStoreHead().getStoreName();
                    status = message.getMsg().getStoreHead().getStoreStatus();
                    String sale = message.getMsg().getStoreHead().getSale();
                    String address = message.getMsg().getStoreHead().getAddress();
                    // Stored in the shared static Constants.outdelivery, so other screens read the
                    // value from the last successful load.
                    Constants.outdelivery = message.getMsg().getStoreHead().getOutdelivery();
                    Glide.with(MainActivityOutMai.this).load(logoUrl).error(R.drawable.defaut_avatar).into(userAvatar);
                    userName.setText(storeName);
                    businessHours.setText("主营：" + sale);
                    userAddress.setText(address);
                    // Only 0 maps to the resting label. Every other status value shows the open
                    // label.
                    tvStoreStatus.setText(status == 0 ? "[ 休息 ]" : "[ 营业中 ]");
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
        super.onDestroy();
        instance = null;
        SampleApplicationLike.getInstance().removeActivity(this);
        showStoreStatusChangeListenerManager.getInstance().unRegisterListener(this);
    }

    @Override
    public void showStoreStatusChange() {
        StoreStatusChangeDialog dialog = new StoreStatusChangeDialog(MainActivityOutMai.this);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Inner receiver whose only effect is to raise the same non-cancelable status-change dialog on
     * the enclosing activity.
     */
    public class OutMaiChange extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStoreStatusChange();
        }
    }

    /**
     * The first press sets isExit, shows a hint and schedules the reset 2000 ms later. A second
     * press within that time starts the home screen, which moves the app to the background without
     * finishing this activity.
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            ToastHelper.getInstance()._toast("再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to exit() and not passed to the superclass, so this key never finishes
        // the activity through the default path.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onResume() {
        // Runs on every resume, before super.onResume. It calls the update helper with this
        // activity and then sends the "send_broadcast_updata_regid" broadcast each time the screen
        // returns to the front.
        AppUtils.getInstence().checkAndDelApkFileForUpdata(MainActivityOutMai.this);
        Intent i = new Intent("send_broadcast_updata_regid");
        sendBroadcast(i);
        super.onResume();
    }


}
