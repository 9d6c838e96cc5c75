/*
 * Shows a blocking dialog-style screen with a message, a status code and a phone number taken from
 * the launching intent. The two buttons change their labels and actions with that code. For code
 * "-1" the left button opens the dialer and the right one clears the stored session and returns to
 * login. For code "2" both buttons lead to the main screen, and the left one first opens the
 * dialer. Reaching the main screen refreshes the store's mode from the server, stores it through
 * UserUitls, and uses it to choose between MainActivity and MainActivityOutMai.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.SoundServiceUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;

import java.util.HashMap;
import java.util.Map;

public class ValidatoreStoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These are read once from the intent extras in onCreate: code picks the button labels and the
     * click behaviour, and tel is the number handed to the dialer.
     */
    private String message;
    private String code;
    private String tel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is added to the application-wide list here and removed in onDestroy, so the
        // two calls must stay paired.
        SampleApplicationLike.getInstance().AddActivity(this);
        setContentView(R.layout.validator_dialog_view);
        message = getIntent().getStringExtra("message");
        code = getIntent().getStringExtra("code");
        tel = getIntent().getStringExtra("tel");
        initView();
    }

    public void initView() {
        TextView content = (TextView) findViewById(R.id.content);
        content.setText(message);
        TextView btnLeft = (TextView) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);
        btnLeft.setTag(R.id.validator_code, code);
        btnLeft.setTag(R.id.validator_tel, tel);
        TextView btnRight = (TextView) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(this);
        btnRight.setTag(R.id.validator_code, code);
        btnRight.setTag(R.id.validator_tel, tel);
        // Any code other than "-1" or "2" keeps the layout's default labels, and onClick then does
        // nothing for either button.
        if (TextUtils.equals("-1", code)) {
            btnLeft.setText("联系客服");
            btnRight.setText("退出登录");
        } else if (TextUtils.equals("2", code)) {
            btnLeft.setText("联系客服");
            btnRight.setText("知道了");
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                //联系客服
                if ("-1".equals(code)) {
                    getTelIntent();
                } else if ("2".equals(code)) {
                    // For code "2", dialing is followed by leaving for the main screen, while for
                    // "-1" this screen stays open after the dialer starts.
                    getTelIntent();
                    getIntentMain();
                }
                break;
            case R.id.btnRight:
                //知道了或者退出登录;
                if ("-1".equals(code)) {
                    reLogin();
                } else if ("2".equals(code)) {
                    getIntentMain();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }

    /**
     * Opens the dialer with the number filled in rather than placing the call; an empty tel, or a
     * startActivity that throws because no app handles ACTION_DIAL, only shows a toast.
     */
    private void getTelIntent() {
        if (!TextUtils.isEmpty(tel)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            } catch (Exception e) {
                ToastHelper.getInstance()._toast("未找到通话设备");
            }
        } else {
            ToastHelper.getInstance()._toast("未获取到联系方式");
        }
    }

    /**
     * Stops the sound service and clears the stored user info before opening LoginActivity, then
     * finishes so this screen is not left behind the login screen.
     */
    private void reLogin() {
        SoundServiceUtils.stopSoundService(this);
        UserUitls.clearShareInfo();
        startActivity(new Intent(this, LoginActivity.class));
        finish();

    }

    /**
     * An empty stored mode sends the user straight to login with no request. Otherwise the server
     * is asked for the store's mode, and a response with code "1" overwrites the stored value.
     * Whether the response succeeds, fails or errors, the stored value then decides the screen:
     * "1" opens MainActivity, and anything else, such as "0", opens MainActivityOutMai.
     */
    private void getIntentMain() {
        if (TextUtils.isEmpty(UserUitls.getOutMaiStauts())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "GetStoreOutMai");
            map.put("storeId", UserUitls.getStoreId());
            Xutils.getInstance().post("http://api.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                    if ("1".equals(response.getCode())) {
                        UserUitls.setOutMaiStauts(response.getOutMai());
                        if ("1".equals(UserUitls.getOutMaiStauts())) {
                            startActivity(new Intent(ValidatoreStoreActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(ValidatoreStoreActivity.this, MainActivityOutMai.class));
                        }
                    } else {
                        if ("1".equals(UserUitls.getOutMaiStauts())) {
                            startActivity(new Intent(ValidatoreStoreActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(ValidatoreStoreActivity.this, MainActivityOutMai.class));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    if ("1".equals(UserUitls.getOutMaiStauts())) {
                        startActivity(new Intent(ValidatoreStoreActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(ValidatoreStoreActivity.this, MainActivityOutMai.class));
                    }
                }
            });
        }
        // finish() runs as soon as the request is issued, so the callbacks later call
        // startActivity on this already finishing instance.
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // the back key must not close this dialog
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
