package com.soldador.app.activity;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password: from the login screen, an SMS code, then ForgetPasswordNew sets the new one. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private ActivityController<ForgetPwdStep1Activity> controller;
    private ForgetPwdStep1Activity screen;
    private JsonObject store;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        store = ShopServer.find(AppHost.server().data().getAsJsonArray("stores"), "userName", "takeout");
        LoginActivity login = AppHost.open(LoginActivity.class);
        login.findViewById(R.id.forgetPwd).performClick();
        controller = Robolectric.buildActivity(ForgetPwdStep1Activity.class, AppHost.nextStarted()).setup();
        screen = controller.get();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy(); // lets go of its SMS handler
    }

    @Test
    public void anSmsCodeLetsTheUserSetANewPassword() throws Exception {
        fill("takeout", "13800000001", "abc12345", "abc12345");
        getCode();
        set(R.id.verificationCode, smsCode("13800000001"));
        submit();

        assertTrue(AppHost.waitFor(() -> screen.isFinishing()));
        assertEquals("操作成功", AppHost.toast());
        assertEquals("abc12345", ShopServer.text(store, "pwd"));
    }

    @Test
    public void refusalsLeaveThePasswordAsItWas() throws Exception {
        fill("takeout", "13800000001", "abc12345", "abc12346");
        screen.findViewById(R.id.btnGetCode).performClick();
        assertEquals("两次密码不一致", AppHost.toast());

        fill("takeout", "13800000001", "abc12345", "abc12345");
        getCode();
        set(R.id.verificationCode, "0000"); // the stand-in makes codes of 1000 to 9999
        submit();
        assertEquals("验证码错误", AppHost.toast());

        fill("takeout", "13800000002", "abc12345", "abc12345"); // another store's mobile
        getCode();
        set(R.id.verificationCode, smsCode("13800000002"));
        submit();
        assertEquals("用户名与手机号不匹配", AppHost.toast());

        assertFalse(screen.isFinishing());
        assertEquals("123456", ShopServer.text(store, "pwd"));
    }

    private void fill(String name, String tel, String password, String again) {
        set(R.id.userName, name);
        set(R.id.userTel, tel);
        set(R.id.newPassWord, password);
        set(R.id.passWord, again);
    }

    private void set(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void getCode() throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.btnGetCode).performClick();
        assertTrue(AppHost.waitFor(() -> "验证码已经发送".equals(AppHost.toast())));
    }

    private void submit() throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(() -> AppHost.toast() != null);
        AppHost.settle();
    }

    /** The code that the SMS stand-in last made for the number (it writes it to the log). */
    static String smsCode(String tel) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        for (int i = logs.size() - 1; i >= 0; i--) {
            String msg = logs.get(i).msg;
            if (msg.contains(tel + ": ")) {
                return msg.substring(msg.lastIndexOf(": ") + 2);
            }
        }
        throw new AssertionError("no SMS code for " + tel);
    }
}
