package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.SharePreUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Account security from the personal data screen (EditDataAcitivtiy): the login and pay passwords
 * (UpdataPassWordActivity: ModifyPwdNew, ModifyPayNew) and the safe mobile (VerificationAcitivity:
 * SaveSafeMobileNew), each confirmed by an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

    private final List<ActivityController<?>> smsScreens = new ArrayList<>();
    private JsonObject store;
    private EditDataAcitivtiy edit;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        store = ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "userId", "201");
        AppHost.signIn("takeout");
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : smsScreens) {
            controller.pause().stop().destroy(); // lets go of its SMS handler
        }
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        edit = AppHost.openSettled(EditDataAcitivtiy.class);
        Activity screen = follow(R.id.btnFix);
        assertEquals("13800000001", text(screen, R.id.userTel));

        fillPasswords(screen, "newpass1", "newpass1");
        confirmBySms(screen, "13800000001");

        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals("操作成功", AppHost.toast());
        assertEquals("newpass1", ShopServer.text(store, "pwd"));
        assertEquals("newpass1", SharePreUtil.getString(screen, "passWord", ""));
    }

    @Test
    public void changeThePayPassword() throws Exception {
        SharePreUtil.putString(RuntimeEnvironment.getApplication(), "passWord", "123456");
        edit = AppHost.openSettled(EditDataAcitivtiy.class);
        Activity screen = follow(R.id.btnFixPay);

        fillPasswords(screen, "246810", "246810");
        confirmBySms(screen, "13800000001");

        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals("246810", ShopServer.text(store, "payPwd"));
        assertEquals("123456", ShopServer.text(store, "pwd"));
        assertEquals("123456", SharePreUtil.getString(screen, "passWord", ""));
        giveResult(screen);
        assertEquals("******", text(edit, R.id.PayPassWord));
    }

    @Test
    public void passwordRulesAndAnUnverifiedMobileStopTheChange() throws Exception {
        store.addProperty("ifVerify", "0");
        edit = AppHost.openSettled(EditDataAcitivtiy.class);
        edit.findViewById(R.id.btnFix).performClick();
        assertEquals("请先验证密保手机", AppHost.toast());
        edit.findViewById(R.id.btnFixPay).performClick();
        assertEquals("请先验证密保手机", AppHost.toast());
        assertNull(AppHost.nextStarted());

        store.addProperty("ifVerify", "1");
        edit = AppHost.openSettled(EditDataAcitivtiy.class);
        Activity screen = follow(R.id.btnFix);
        fillPasswords(screen, "12345", "12345");
        screen.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请输入6到20位密码", AppHost.toast());

        fillPasswords(screen, "newpass1", "newpass2");
        confirmBySms(screen, "13800000001");
        assertEquals("密码不一致,请重新填写", AppHost.toast());
        assertFalse(screen.isFinishing());
        assertEquals("123456", ShopServer.text(store, "pwd"));
    }

    @Test
    public void verifyASafeMobile() throws Exception {
        store.addProperty("ifVerify", "0");
        store.addProperty("mobile", "");
        edit = AppHost.openSettled(EditDataAcitivtiy.class);
        assertEquals("验证", text(edit, R.id.btnGetCode));
        Activity screen = follow(R.id.btnGetCode);

        ((EditText) screen.findViewById(R.id.securityTel)).setText("13900000009");
        confirmBySms(screen, "13900000009");

        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals("13900000009", ShopServer.text(store, "mobile"));
        assertEquals("1", ShopServer.text(store, "ifVerify"));
        giveResult(screen);
        assertEquals("139****0009", text(edit, R.id.securityTel));
        assertEquals("更换", text(edit, R.id.btnGetCode));
    }

    @Test
    public void changeTheSafeMobileAfterConfirmingTheOldOne() throws Exception {
        edit = AppHost.openSettled(EditDataAcitivtiy.class);
        assertEquals("更换", text(edit, R.id.btnGetCode));
        Activity screen = follow(R.id.btnGetCode);
        assertEquals("验证原密保手机 >>", text(screen, R.id.stepMessage));

        confirmBySms(screen, "13800000001",
                () -> AppHost.toast() != null || "验证新密保手机 >>".equals(text(screen, R.id.stepMessage)));
        assertEquals("验证新密保手机 >>", text(screen, R.id.stepMessage));
        assertEquals("13800000001", ShopServer.text(store, "mobile"));

        ((EditText) screen.findViewById(R.id.securityTel)).setText("13900000009");
        confirmBySms(screen, "13900000009");

        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals("13900000009", ShopServer.text(store, "mobile"));
    }

    /** Clicks a button of the personal data screen and opens the screen it starts. */
    @SuppressWarnings("unchecked")
    private Activity follow(int button) throws Exception {
        edit.findViewById(button).performClick();
        Intent intent = AppHost.nextStarted();
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        smsScreens.add(controller);
        return controller.get();
    }

    /** Hands the finished screen's result back to the personal data screen. */
    private void giveResult(Activity screen) {
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        Shadows.shadowOf(edit).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    private static void fillPasswords(Activity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.newPassWord)).setText(password);
        ((EditText) screen.findViewById(R.id.passWord)).setText(again);
    }

    /** Asks for an SMS code, types the one sent to the number, and submits. */
    private static void confirmBySms(Activity screen, String tel) throws Exception {
        confirmBySms(screen, tel, () -> AppHost.toast() != null || screen.isFinishing());
    }

    private static void confirmBySms(Activity screen, String tel, AppHost.Condition done) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.btnGetCode).performClick();
        assertTrue(AppHost.waitFor(() -> "验证码已经发送".equals(AppHost.toast())));
        ((EditText) screen.findViewById(R.id.verificationCode)).setText(ForgetPasswordTest.smsCode(tel));
        ShadowToast.reset();
        screen.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(done);
        AppHost.settle();
    }
}
