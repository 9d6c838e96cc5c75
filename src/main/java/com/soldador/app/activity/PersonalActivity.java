/*
 * Shows a store owner's personal center. On creation it wires two menu grids, the header stats and
 * the customer-service numbers, then posts one store-center request whose JSON fills the header,
 * the service block, the mall grid's visibility and the QR and share fields. Those QR fields are
 * shared state that the QR button reads later and passes as extras to QrCodeShowActivity, so they
 * stay null until a successful response. Clicks go through onClick and two grid listeners to other
 * screens, the dialer or web pages. Logout clears stored user data and finishes every tracked
 * activity.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.PersonalGridAdapter;
import com.soldador.app.adapter.PersonalGridAdapter2;
import com.soldador.app.bean.PersonalMenu;
import com.soldador.app.bean.StoreCenterResponse;
import com.soldador.app.utils.DialogManager;
import com.soldador.app.utils.SoundServiceUtils;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.NoScrollGridView;
import com.soldador.app.view.RoundedImageView;
import com.soldador.app.view.dialog.ExitDialog;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private RoundedImageView userAvatar;// 用户头像
    private TextView userName;// 用户名
    private TextView allOrderCount;// 累计订单
    private TextView allDeductMoney;// 累计抵扣
    private TextView inComeMoney;
    /**
     * Set only by a successful store-center response, together with qrImg, shareTitle and
     * shareContent; until then all four are null.
     */
    private String qrCode;
    private String qrImg;
    private String shareTitle;
    private String shareContent;
    private NoScrollGridView gridview2;
    /**
     * A value of 1 from the response shows the mall grid; any other value hides it.
     */
    private int isMall;
    /**
     * Loading spinner for the store-center request; getStoreCenter calls show() on it, so it must
     * exist before that call.
     */
    private LoadingDialog dialog;
    private TextView serviceName;
    private TextView serviceTel;
    private TextView service1Tel2;
    private RelativeLayout serviceLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);

        // Registers with the application's activity list so that logout's finishAllActivity can
        // close this screen; onDestroy removes it again.
        SampleApplicationLike.getInstance().AddActivity(this);// 添加到Activity栈中管理
        // Views must be looked up before the request starts, because the response callback writes
        // into them.
        findView();
        // Has to come before getStoreCenter; otherwise dialog.show() there would throw a
        // NullPointerException.
        dialog = new LoadingDialog(this);
        getStoreCenter();
    }

    private void findView() {
        userAvatar = (RoundedImageView) findViewById(R.id.userAvatar);
        userName = (TextView) findViewById(R.id.userName);
        findViewById(R.id.btnBack).setOnClickListener(this);// 返回
        findViewById(R.id.btnQuit).setOnClickListener(this);// 安全退出
        findViewById(R.id.btnZhengce).setOnClickListener(this);// 奖励政策
        findViewById(R.id.qr_code).setOnClickListener(this);// 我的二维码

        NoScrollGridView gridview = (NoScrollGridView) findViewById(R.id.gridview);
        gridview.setNumColumns(3);
        // The order from getMenus must match the position switch in GridViewItemClik; reordering
        // one without the other opens the wrong screen.
        PersonalGridAdapter adapter = new PersonalGridAdapter(this, getMenus());
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(new GridViewItemClik());

        gridview2 = (NoScrollGridView) findViewById(R.id.gridview2);
        gridview2.setNumColumns(4);
        // Same pairing as above, with getMenus2 and GridViewItemClik2; this grid stays hidden or
        // shown according to isMall once the response arrives.
        PersonalGridAdapter2 adapter2 = new PersonalGridAdapter2(this, getMenus2());
        gridview2.setAdapter(adapter2);
        gridview2.setOnItemClickListener(new GridViewItemClik2());

        allOrderCount = (TextView) findViewById(R.id.allOrderCount);
        allDeductMoney = (TextView) findViewById(R.id.allDeductMoney);
        inComeMoney = (TextView) findViewById(R.id.inComeMoney);

        LinearLayout llBill = (LinearLayout) findViewById(R.id.llBill);
        llBill.setOnClickListener(this);

        serviceName = (TextView) findViewById(R.id.service1);
        serviceTel = (TextView) findViewById(R.id.service1Tel1);
        serviceTel.setOnClickListener(this);

        service1Tel2 = (TextView) findViewById(R.id.service1Tel2);
        service1Tel2.setOnClickListener(this);

        serviceLayout = (RelativeLayout) findViewById(R.id.service);

        findViewById(R.id.btnHelp).setOnClickListener(this);


    }

    /**
     * Opens the dialer with the number prefilled; ACTION_DIAL does not place the call. Empty or
     * null input does nothing, and if no app can handle the intent the exception becomes a toast
     * instead of a crash.
     */
    private void Tel(String tel) {
        if (!TextUtils.isEmpty(tel)) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                        .parse("tel:" + tel));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.getInstance()._toast("未找到通话设备");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:// 返回
                finish();
                break;
            case R.id.qr_code:// 二维码
                // Forwards whatever the last successful response stored; if the request failed or
                // is still running, every extra is null.
                startActivity(new Intent(mContext, QrCodeShowActivity.class).putExtra("qrCode", qrCode).putExtra("qrImg", qrImg).putExtra("shareTitle", shareTitle).putExtra("shareContent", shareContent));
                break;
            case R.id.llBill: // 每日结算
                startActivity(new Intent(PersonalActivity.this, DateBillActivity.class));
                break;
            case R.id.btnZhengce:// 奖励政策
                Intent zhengCe = new Intent(PersonalActivity.this, BaseWebActivity.class);
                String url = "";
                // A merchant status of "1" selects the alternate reward-policy page. The promotion
                // dialog in getStoreCenter repeats this choice, so both places must change
                // together.
                if ("1".equals(UserUitls.getOutMaiStauts())) {
                    url = "http://www.shop.example/m/app/businessAwardout.aspx";
                } else {
                    url = "http://www.shop.example/m/app/businessAward.aspx";
                }
                zhengCe.putExtra("url", url);

                zhengCe.putExtra("pageName", "奖励政策");
                startActivity(zhengCe);
                break;
            case R.id.btnHelp: // 帮助
                Intent help = new Intent(PersonalActivity.this, BaseWebActivity.class);
                help.putExtra("url", "http://www.shop.example/m/app/helpDetail.aspx?Id=323").putExtra("pageName", "商户移动端使用说明");
                startActivity(help);
                break;
            case R.id.service1Tel1:
                // Reads back the raw service phone number that getStoreCenter wrote into this
                // view.
                String phone = serviceTel.getText().toString();
                Tel(phone);
                break;
            case R.id.btnQuit: // 安全退出
                closeApp();
                break;
            case R.id.service1Tel2: // 官方热线
                // Strips the label prefix that getStoreCenter adds, so "官方热线：" + offTel dials just
                // offTel.
                Tel(service1Tel2.getText().toString().replace("官方热线：", "").trim());
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void closeApp() {
        // This local dialog shadows the loading-dialog field, so the two listeners below dismiss
        // the exit dialog only.
        final ExitDialog dialog = new ExitDialog(this);
        View view = dialog.getCustomView();
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // After the exit dialog closes: stops the sound service, clears saved user info,
                // opens login, then finishes every tracked activity, this one included. Login is
                // started before the activities are finished.
                SoundServiceUtils.stopSoundService(PersonalActivity.this);
                UserUitls.clearShareInfo();
                PersonalActivity.this.startActivity(new Intent(PersonalActivity.this, LoginActivity.class));
                SampleApplicationLike.getInstance().finishAllActivity();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }

    /**
     * 商家中心信息
     */
    public void getStoreCenter() {
        // Dismissed in both onResponse and onError, so the spinner never outlives the request.
        dialog.show();

        Map<String, String> map = new HashMap<>();
        map.put("action", "GetStoreCenter");
        map.put("storeId", UserUitls.getStoreId());

        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {

                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // A code of "1" means success and updates every view and field below; any other
                // code only toasts the server's message and leaves everything unchanged.
                StoreCenterResponse response = new Gson().fromJson(result, StoreCenterResponse.class);
                if ("1".equals(response.getCode())) {
                    // The logo path from the response is appended to the site host; if loading
                    // fails, the default avatar is shown.
                    Glide.with(getApplicationContext())
                            .load("http://www.shop.example" + response.getLogo())
                            .dontAnimate()
                            .centerCrop()
                            .error(R.drawable.defaut_avatar)
                            .into(userAvatar);
                    userName.setText(response.getStoreName());// 店铺名称
                    allOrderCount.setText(response.getAllOrderCount());// 累计订单
                    allDeductMoney.setText(response.getAllDeductMoney());// 累计抵扣
                    inComeMoney.setText(response.getInComeMoney());

                    // The service block appears only when both the name and the phone are
                    // non-empty; if either is missing, it is hidden.
                    if (!TextUtils.isEmpty(response.getServiceName()) && !TextUtils.isEmpty(response.getServiceTel())) {
                        serviceLayout.setVisibility(View.VISIBLE);
                        serviceName.setText("专职客服  " + response.getServiceName());
                        serviceTel.setText(response.getServiceTel());
                    }else {
                        serviceLayout.setVisibility(View.GONE);
                    }

                    // An isShow of "1" pops the promotion-policy dialog on each successful load;
                    // its right button opens the same page as btnZhengce.
                    if (TextUtils.equals("1", response.getIsShow())) {
                        DialogManager.showPromotionPolicy(PersonalActivity.this, new DialogManager.setRightBtnLinstner() {
                            @Override
                            public void clickRigthBtn() {
                                Intent zhengCe = new Intent(PersonalActivity.this, BaseWebActivity.class);

                                String url = "";
                                if ("1".equals(UserUitls.getOutMaiStauts())) {
                                    url = "http://www.shop.example/m/app/businessAwardout.aspx";
                                } else {
                                    url = "http://www.shop.example/m/app/businessAward.aspx";
                                }
                                zhengCe.putExtra("url", url);
                                zhengCe.putExtra("pageName", "奖励政策");
                                startActivity(zhengCe);
                            }
                        });
                    }


                    // 二维码相关
                    qrCode = response.getQrCode();
                    shareTitle = response.getShareTitle();
                    shareContent = response.getShareContent();
                    qrImg = response.getQrImg();

                    // Stored as well as applied here; the grid's visibility is decided only on
                    // this load.
                    isMall = response.getIsMall();


                    if (isMall == 1) {
                        gridview2.setVisibility(View.VISIBLE);
                    } else {
                        gridview2.setVisibility(View.GONE);
                    }

                    // The label prefix added here is removed again by the service1Tel2 click
                    // before dialing.
                    service1Tel2.setText("官方热线：" + response.getOffTel());

                } else {
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // On a network error only the spinner is dismissed; the views keep their layout
                // defaults and the QR fields stay null.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 我的 item 列表
     */
    public List<PersonalMenu> getMenus() {
        // Six entries whose positions 0 to 5 are the cases in GridViewItemClik, and three columns
        // make two rows.
        List<PersonalMenu> menus = new ArrayList<PersonalMenu>();
        menus.add(new PersonalMenu(R.drawable.dianpushezhi, "店铺设置"));
        menus.add(new PersonalMenu(R.drawable.zhanghu, "我的账户"));
        menus.add(new PersonalMenu(R.drawable.daodianfu, "财务对账"));
        menus.add(new PersonalMenu(R.drawable.shangpinguanli, "商品管理"));
        menus.add(new PersonalMenu(R.drawable.cuxiaoguanli, "促销管理"));
        menus.add(new PersonalMenu(R.drawable.dayinji, "打印机设置"));
        return menus;
    }

    /**
     * 商城 item 列表
     */
    public List<PersonalMenu> getMenus2() {
        // Four entries for the four-column mall grid, matching positions 0 to 3 in
        // GridViewItemClik2.
        List<PersonalMenu> menus = new ArrayList<PersonalMenu>();
        menus.add(new PersonalMenu(R.drawable.lipincaigou, "礼品采购"));
        menus.add(new PersonalMenu(R.drawable.gouwuche, "购物车"));
        menus.add(new PersonalMenu(R.drawable.caigoudingdan, "采购订单"));
        menus.add(new PersonalMenu(R.drawable.dizhiguanli, "地址管理"));
        return menus;
    }

    /**
     * Maps a position in the first grid to the screen it opens; positions with no case do nothing.
     */
    private class GridViewItemClik implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:// 店铺设置
                    startActivity(new Intent(PersonalActivity.this, StoreSettingActivity.class));
                    break;
                case 1:// 我的账户
                    startActivity(new Intent(PersonalActivity.this, BalanceActivity.class));
                    break;
                case 2:// 财务对账
                    startActivity(new Intent(PersonalActivity.this, BalanceOfAccountActivity.class));
                    break;
                case 3:// 商品管理
                    startActivity(new Intent(PersonalActivity.this, GoodManager.class));
                    break;
                case 4:// 促销管理
                    startActivity(new Intent(PersonalActivity.this, SalesActivity.class));
                    break;
                case 5:// 打印机设置
                    startActivity(new Intent(PersonalActivity.this, BluetoothPrintSettingActivity.class));
                    break;
            }
        }
    }

    /**
     * Gift purchase and the cart get an int flag of 0, but address management gets the string "0".
     * An Intent getter of the other type would not find the value, so each type must match what
     * its receiving screen reads.
     */
    private class GridViewItemClik2 implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:// 礼品采购
                    startActivity(new Intent(PersonalActivity.this, GiftPurchaseNewActivity.class)
                            .putExtra("flag", 0));
                    break;
                case 1:// 购物车
                    startActivity(new Intent(PersonalActivity.this, ShopCarActivity.class)
                            .putExtra("flag", 0));
                    break;
                case 2:// 采购订单
                    startActivity(new Intent(PersonalActivity.this, OrderPayListActivity.class));
                    break;
                case 3:// 地址管理
                    startActivity(new Intent(PersonalActivity.this, ReceivingAddressActivity.class)
                            .putExtra("flag", "0"));
                    break;
            }
        }
    }
}
