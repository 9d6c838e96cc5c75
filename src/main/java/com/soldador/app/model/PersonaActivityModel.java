/*
 * Holds one shared model for a personal page. An activity first calls init, then hands over its
 * count views, service-contact views and grid adapter through the chained setters, and finally
 * calls getUserInfoNet. That request fetches the user's info, fills those views, rebuilds the grid
 * menu with the pay-at-store order count, stores two verification flags in shared preferences and
 * may show a promotion dialog. A lifecycle callback registered by init clears the static instance
 * when that activity is destroyed, so the next getInstance call builds a fresh one.
 */
package com.soldador.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.activity.BaseWebActivity;
import com.soldador.app.adapter.PersonalGridAdapter;
import com.soldador.app.bean.GetUserInfoResponse;
import com.soldador.app.bean.PersonalMenu;
import com.soldador.app.bean.UserInfo;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastUtils;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonaActivityModel {
    /**
     * The single shared instance, created lazily by getInstance and reset to null when its bound
     * activity is destroyed.
     */
    public static PersonaActivityModel option;

    private Activity context;
    private TextView orderCount;
    private TextView inCome;
    private TextView reforderCount;
    private TextView serviceName;
    private TextView serviceTel;
    private RelativeLayout serviceLayout;
    private UserInfo userInfo;
    private PersonalGridAdapter adapter;

    public static PersonaActivityModel getInstance() {
        if (option == null) {
            option = new PersonaActivityModel();
        }
        return option;
    }

    /**
     * Must run before getUserInfoNet, which uses the stored activity for the dialog, toasts,
     * preferences and starting activities. Each call registers another lifecycle callback.
     */
    public PersonaActivityModel init(Activity context) {
        this.context = context;
        releaseOnDestroy(context);
        return this;
    }

    private void releaseOnDestroy(final Activity activity) {
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The callback hears about every activity in the application, so it acts only on
                // the destruction of the activity passed to init.
                if (a != activity) {
                    return;
                }
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                // The instance is cleared only if it is still the shared one and still bound to
                // this activity. If init has since rebound it to a newer activity, it stays.
                if (context == activity && option == PersonaActivityModel.this) {
                    option = null;
                }
            }
        });
    }

    /**
     * The response handler writes directly to the views given here and in the other setters, so
     * all of them must be set before getUserInfoNet runs.
     */
    public PersonaActivityModel setCountInfoView(TextView OrderCount, TextView reOrderCount, TextView InComedit) {
        orderCount = OrderCount;
        reforderCount = reOrderCount;
        inCome = InComedit;
        return this;
    }

    public PersonaActivityModel setServiceInfoView(TextView ServiceName, TextView ServiceTel, RelativeLayout layout) {
        serviceName = ServiceName;
        serviceTel = ServiceTel;
        serviceLayout = layout;
        return this;
    }

    public PersonaActivityModel setAdapter(PersonalGridAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * Null until a response with code "1" has been received.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 获取用户信息
     */
    public void getUserInfoNet() {
        final LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage("");
        // Dismissed in both the response and error paths.
        dialog.show();
        Map<String, String> maps = new HashMap<>();
        maps.put("action", "GetUserInfo");
        maps.put("userId", UserUitls.getUserId());

        Xutils.getInstance().post("http://app.example/webApi/Handler/loginApi.ashx", maps, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                Gson gson = new Gson();
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                final GetUserInfoResponse userInfoResponse = gson.fromJson(result, GetUserInfoResponse.class);
                // Code "1" means success; any other code shows the server's message as a toast.
                if ("1".equals(userInfoResponse.getCode())) {

                    userInfo = userInfoResponse.getUserInfo();
                    if (userInfo != null) {
                        orderCount.setText(userInfo.getOrderCount());
                        reforderCount.setText(userInfo.getReforderCount());
                        inCome.setText(userInfo.getInCome());
                        // The contact row shows only when both name and phone are non-empty; if
                        // either is missing, the whole layout is hidden.
                        if ((!TextUtils.isEmpty(userInfo.getServiceName())) && (!TextUtils.isEmpty(userInfo.getServiceTel()))) {
                            serviceLayout.setVisibility(View.VISIBLE);
                            serviceName.setText("专职客服  " + userInfo.getServiceName());
                            serviceTel.setText(userInfo.getServiceTel());
                        } else {
                            serviceLayout.setVisibility(View.GONE);
                        }
                        // The menu is rebuilt so the pay-at-store entry shows the latest count.
                        adapter.setMenus(getMenus(userInfo.getStorePayCount()));
                        SharePreUtil.putString(context, "isReal", userInfo.getIsReal());
                        SharePreUtil.putString(context, "isStoreReal", userInfo.getIsStoreReal());
                        // An isShow of "1" triggers the promotion dialog. Its right button opens a
                        // web page titled with the policy name, choosing one of two addresses by
                        // UserUitls.getOutMaiStauts().
                        if (TextUtils.equals("1", userInfoResponse.getIsShow())) {

                            DialogManager.showPromotionPolicy(context, new DialogManager.setRightBtnLinstner() {
                                @Override
                                public void clickRigthBtn() {
                                    Intent zhengCe = new Intent(context, BaseWebActivity.class);
                                    String url;
                                    if ("1".equals(UserUitls.getOutMaiStauts())) {
                                        url = "http://app.example/m/app/businessAwardout.aspx";
                                    } else {
                                        url = "http://app.example/m/app/businessAward.aspx";
                                    }
                                    zhengCe.putExtra("url", url);
                                    zhengCe.putExtra("pageName", "奖励政策");
                                    context.startActivity(zhengCe);
                                }
                            });
                        }
                    }
                } else {
                    ToastUtils.showShort(context, userInfoResponse.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A failed request only closes the dialog; the views and userInfo keep their
                // previous values.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Builds the six grid entries in a fixed order. Only the third label changes: it embeds the
     * count inside an HTML font tag, so a count of 3 puts the number 3, wrapped in a red font
     * element, into the label text.
     */
    public List<PersonalMenu> getMenus(int count) {
        List<PersonalMenu> menus = new ArrayList<>();

        menus.add(new PersonalMenu(R.drawable.dianpushezhi, "店铺设置"));
        menus.add(new PersonalMenu(R.drawable.zhanghu, "我的账户"));
        menus.add(new PersonalMenu(R.drawable.daodianfu, "到店付<font  color='#FF0000'>" + count + "</font>单"));
        menus.add(new PersonalMenu(R.drawable.shangpinguanli, "商品管理"));
        menus.add(new PersonalMenu(R.drawable.cuxiaoguanli, "促销管理"));
        menus.add(new PersonalMenu(R.drawable.dayinji, "打印机设置"));
        return menus;
    }
}
