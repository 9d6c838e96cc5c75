package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.AppHost.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Bank cards: the bound card, changing it, binding one (with an SMS code), and the number rules. */
@RunWith(RobolectricTestRunner.class)
public class BankCardTest {

    private static final String NEW_CARD = "6217001234567890122";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
    }

    /** The screens end as Android ends them, so their SMS listeners go with them. */
    @After
    public void tearDown() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static JsonArray cards() throws Exception {
        return AppHost.server().data().getAsJsonArray("bankCards");
    }

    /** 我的账户 → 银行卡; waits for the store's card (or its absence). */
    private CardManager openCardManager() throws Exception {
        BalanceActivity balance = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BalanceActivity.class));
        balance.findViewById(R.id.addCart).performClick();
        CardManager manager = start(AppHost.nextStarted());
        AppHost.settle();
        return manager;
    }

    /** The code the SMS service stand-in made for the phone, as the user reads it off the SMS. */
    private static String smsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String last = logs.get(logs.size() - 1).msg;
        return last.substring(last.lastIndexOf(' ') + 1);
    }

    /** Fills the bind card form (BindCardActivity and CreateCardActivity share it). */
    private static void fillCard(Activity screen, String user, String number, String bank) {
        type(screen, R.id.userName, user);
        type(screen, R.id.userCardId, number);
        type(screen, R.id.userCardName, bank);
    }

    @Test
    public void cardManagerShowsTheBoundCard() throws Exception {
        CardManager manager = openCardManager();
        assertEquals("张老板", text(manager, R.id.userName));
        assertEquals("**** **** **** 3446", text(manager, R.id.bankNo));
        assertEquals(android.view.View.GONE, manager.findViewById(R.id.rlEmp).getVisibility());
    }

    @Test
    public void changeCardWithTheOldNumberAndTheSmsCode() throws Exception {
        CardManager manager = openCardManager();
        manager.findViewById(R.id.btnChange).performClick();
        Intent asked = AppHost.nextStarted();
        ChangeCardActivity change = start(asked);
        assertEquals("138****0001", text(change, R.id.mobile));

        type(change, R.id.oldankNo, "6222020200112233446");
        type(change, R.id.bankUser, "张老板");
        type(change, R.id.bankNo, NEW_CARD);
        type(change, R.id.bankName, "中国银行");
        change.findViewById(R.id.btnGetCode).performClick();
        AppHost.settle();
        type(change, R.id.moibleCode, smsCode());
        change.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(() -> "修改成功".equals(AppHost.toast()));

        assertEquals("修改成功", AppHost.toast());
        JsonObject card = ShopServer.find(cards(), "storeId", "101");
        assertEquals(NEW_CARD, ShopServer.text(card, "bankNo"));
        assertEquals("中国银行", ShopServer.text(card, "bankName"));
        assertTrue(change.isFinishing());
        // back on the card manager, which loads the card again
        Shadows.shadowOf(manager).receiveResult(asked, Activity.RESULT_OK, null);
        AppHost.waitFor(() -> "**** **** **** 0122".equals(text(manager, R.id.bankNo)));
        assertEquals("**** **** **** 0122", text(manager, R.id.bankNo));
    }

    @Test
    public void bindCardWhenTheStoreHasNone() throws Exception {
        cards().remove(ShopServer.find(cards(), "storeId", "101"));
        CardManager manager = openCardManager();
        assertEquals(android.view.View.VISIBLE, manager.findViewById(R.id.rlEmp).getVisibility());
        manager.findViewById(R.id.rlEmp).performClick();
        BindCardActivity bind = start(AppHost.nextStarted());

        fillCard(bind, "张老板", NEW_CARD, "中国银行");
        bind.findViewById(R.id.btnGetCode).performClick();
        AppHost.settle();
        type(bind, R.id.userCode, smsCode());
        bind.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(() -> "绑定成功".equals(AppHost.toast()));

        assertEquals("绑定成功", AppHost.toast());
        JsonObject card = ShopServer.find(cards(), "storeId", "101");
        assertEquals(NEW_CARD, ShopServer.text(card, "bankNo"));
        assertEquals("张老板", ShopServer.text(card, "bankUser"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void createCardWithTheCodeTheServerSent() throws Exception {
        cards().remove(ShopServer.find(cards(), "storeId", "101"));
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CreateCardActivity.class)
                .putExtra("Safehide", "138****0001").putExtra("Safemobile", "13800000001");
        CreateCardActivity create = start(intent);
        assertEquals("138****0001", text(create, R.id.userTel));

        create.findViewById(R.id.btnGetCode).performClick();
        AppHost.waitFor(() -> "验证码已发送".equals(AppHost.toast()));
        assertEquals("验证码已发送", AppHost.toast());
        String code = ShopServer.text(ShopServer.find(AppHost.server().data().getAsJsonArray("mobileCodes"),
                "mobile", "13800000001"), "code");

        fillCard(create, "张老板", NEW_CARD, "中国银行");
        type(create, R.id.userCode, "000000");
        create.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(AppHost.toast()));
        assertNull(ShopServer.find(cards(), "storeId", "101"));

        type(create, R.id.userCode, code);
        create.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(() -> "绑定成功".equals(AppHost.toast()));
        assertEquals(NEW_CARD, ShopServer.text(ShopServer.find(cards(), "storeId", "101"), "bankNo"));
        assertTrue(create.isFinishing());
    }

    @Test
    public void cardAndPhoneNumberRulesStopTheRequest() throws Exception {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BindCardActivity.class)
                .putExtra("Safehide", "138****0001").putExtra("Safemobile", "13800000001");
        BindCardActivity bind = start(intent);
        String[][] refused = {
                {"62170012345678", "银行卡号长度必须在16到19之间"},
                {"62170012345678901A", "银行卡必须全部为数字"},
                {"6217001234567890123", "银行卡不符合规则"},
        };
        for (String[] card : refused) {
            fillCard(bind, "张老板", card[0], "中国银行");
            bind.findViewById(R.id.btnGetCode).performClick();
            assertEquals(card[1], AppHost.toast());
        }
        fillCard(bind, "张老板", NEW_CARD, "");
        bind.findViewById(R.id.btnGetCode).performClick();
        assertEquals("填写开户银行", AppHost.toast());

        // a wrong SMS code is refused by the SMS service, and nothing is bound
        fillCard(bind, "张老板", NEW_CARD, "中国银行");
        bind.findViewById(R.id.btnGetCode).performClick();
        AppHost.settle();
        type(bind, R.id.userCode, "0");
        bind.findViewById(R.id.btnSubmit).performClick();
        AppHost.waitFor(() -> "验证码错误".equals(AppHost.toast()));
        assertEquals("验证码错误", AppHost.toast());

        // a safe phone that is no mobile number gets no code
        intent.putExtra("Safemobile", "1380000");
        bind = start(intent);
        fillCard(bind, "张老板", NEW_CARD, "中国银行");
        bind.findViewById(R.id.btnGetCode).performClick();
        assertEquals("请检查手机号是否正确", AppHost.toast());

        // changing: the old number must be the bound card's
        ChangeCardActivity change = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                ChangeCardActivity.class).putExtra("Safemobile", "13800000001").putExtra("BankNo", "6222020200112233446"));
        type(change, R.id.oldankNo, "6228480402564890018");
        type(change, R.id.bankUser, "张老板");
        type(change, R.id.bankNo, NEW_CARD);
        type(change, R.id.bankName, "中国银行");
        type(change, R.id.moibleCode, "1234");
        change.findViewById(R.id.btnSubmit).performClick();
        assertEquals("原卡号错误", AppHost.toast());
        assertEquals("6222020200112233446", ShopServer.text(ShopServer.find(cards(), "storeId", "101"), "bankNo"));
    }
}
