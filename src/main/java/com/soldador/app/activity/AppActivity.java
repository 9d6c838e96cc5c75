/*
 * Launch screen that goes fullscreen, shows the app version and runs a permission prompt before
 * deciding where to go. Closing or finishing the prompt starts a two-second fade-in, and its end
 * picks the next screen. A user who is not logged in goes to LoginActivity. A logged-in user has
 * the store status checked first; on success the stored "out mai" status is refreshed from the
 * server and chooses between MainActivity and MainActivityOutMai. A live instance is kept in the
 * static field and registered with the application object from onCreate until onDestroy.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.bean.ValidatoreResponse;
import com.soldador.app.model.ValidatorStoreModel;
import com.soldador.app.utils.AppUtils;
import com.soldador.app.utils.SoundServiceUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.hipermission.HiPermission;
import com.soldador.app.utils.hipermission.PermissionCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 启动页面
 *
 */
public class AppActivity extends BaseActivity {
    private View view;
    private LinearLayout loadLayout;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no launch screen is alive.
     */
    public static AppActivity instence = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, which is why this comes
        // ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        view = View.inflate(this, R.layout.activity_app, null);
        instence = this;
        // Paired with removeActivity in onDestroy.
        SampleApplicationLike.getInstance().AddActivity(this);
        setContentView(view);
        TextView versionName = view.findViewById(R.id.versionName);
        String vName = AppUtils.getVersionName(this);
        // Left unset when no version name is found.
        if (!TextUtils.isEmpty(vName))
            versionName.setText("版本：" + vName);
        loadLayout = view.findViewById(R.id.loadLayout);
        //权限校验
        HiPermission.create(this)
                .title(getString(R.string.permission_cus_title))
                .permissions(SampleApplicationLike.getPermissonItemsAll())
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.app_red, getTheme()))//图标的颜色
                .msg(getString(R.string.permission_cus_msg))//提示内容
                .style(R.style.PermissionBlueStyle)//主题
                .checkMutiPermission(new PermissionCallback() {
                    // Both onClose and onFinish continue to startActivity, so the launch goes on
                    // whatever was granted; onDeny and onGuarantee do nothing.
                    @Override
                    public void onClose() {
                        startActivity();
                    }

                    @Override
                    public void onFinish() {
                        startActivity();
                    }

                    @Override
                    public void onDeny(String permisson, int position) {
                    }

                    @Override
                    public void onGuarantee(String permisson, int position) {

                    }

                });

    }


    /**
     * This no-argument overload is private; the calls that pass an Intent inside it go to the
     * framework's startActivity.
     */
    private void startActivity() {
        //渐变展示启动屏
        AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
        // Fades the whole layout from 30% to full opacity over 2000 ms, and the next screen is
        // chosen only when this ends.
        aa.setDuration(2000);
        view.startAnimation(aa);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                if (UserUitls.validateLogin()) {
                    // The loading layout stays visible while the store status request runs.
                    loadLayout.setVisibility(View.VISIBLE);
                    ValidatorStoreModel validatorStoreModel = new ValidatorStoreModel(AppActivity.this);
                    validatorStoreModel._ValidatoreStoreStatus(new ValidatorStoreModel.ValidatoreListener() {
                        @Override
                        public void success() {
                            getIntentMain();
                        }

                        @Override
                        public void error(ValidatoreResponse response) {
                            // Code "-2" ends the session; any other error code passes message,
                            // code and tel to ValidatoreStoreActivity without finishing this
                            // screen.
                            if ("-2".equals(response.getCode())) {
                                ToastHelper.getInstance()._toast(response.getMessage());
                                reLogin();
                            } else {
                                //提示用户处理信息
                                Intent dialogIntent = new Intent(getBaseContext(), ValidatoreStoreActivity.class);
                                dialogIntent.putExtra("message", response.getMessage());
                                dialogIntent.putExtra("code", response.getCode());
                                dialogIntent.putExtra("tel", response.getTel());
                                startActivity(dialogIntent);
                            }
                        }

                        @Override
                        public void netError() {
                            // Only a toast: nothing is started and this screen stays open with the
                            // loading layout showing.
                            ToastHelper.getInstance()._toast("网路出错啦");
                        }
                    });
                } else {
                    startActivity(new Intent(AppActivity.this, LoginActivity.class));
                }
            }
        });
    }


    /**
     * Stops the sound service and clears the stored user data before opening the login screen,
     * then closes this one.
     */
    private void reLogin() {
//        注销登录
        SoundServiceUtils.stopSoundService(this);
        UserUitls.clearShareInfo();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    //获取进入主页
    private void getIntentMain() {
        // With no stored status there is nothing to choose the main screen by, so the user is sent
        // to log in.
        if (TextUtils.isEmpty(UserUitls.getOutMaiStauts())) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("action", "GetStoreOutMai");
            map.put("storeId", UserUitls.getStoreId());
            // Asks for the store's current status by storeId.
            Xutils.getInstance().post("http://api.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                    // Only a "1" code replaces the stored status before it is read; for example,
                    // stored "0" and a reply of code "1" with outMai "1" opens MainActivity. Any
                    // other code keeps the stored value.
                    if ("1".equals(response.getCode())) {
                        UserUitls.setOutMaiStauts(response.getOutMai());
                        if ("1".equals(UserUitls.getOutMaiStauts())) {
                            startActivity(new Intent(AppActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(AppActivity.this, MainActivityOutMai.class));
                        }
                    } else {
                        if ("1".equals(UserUitls.getOutMaiStauts())) {
                            startActivity(new Intent(AppActivity.this, MainActivity.class));
                        } else {
                            startActivity(new Intent(AppActivity.this, MainActivityOutMai.class));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex) {
                    // On a network failure the stored status decides the screen.
                    if ("1".equals(UserUitls.getOutMaiStauts())) {
                        startActivity(new Intent(AppActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(AppActivity.this, MainActivityOutMai.class));
                    }
                }
            });
        }
        // Runs right after the request is sent, not after its reply, so this screen closes before
        // the callback starts the main screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
        // Clears the static reference so it no longer points at a destroyed activity.
        instence = null;
    }
}
