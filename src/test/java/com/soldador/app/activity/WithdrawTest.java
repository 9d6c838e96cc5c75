package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My account: the balance, the withdrawal records, and a withdrawal with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
    }

    /** PersonalActivity → 我的账户, as the user opens it; waits for the balance. */
    private static BalanceActivity openBalance() throws Exception {
        PersonalActivity personal = AppHost.open(PersonalActivity.class);
        GridView grid = personal.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        final BalanceActivity balance = (BalanceActivity) AppHost.nextScreen();
        AppHost.waitFor(() -> ((TextView) balance.findViewById(R.id.textView9)).getText().length() > 0);
        return balance;
    }

    private static NewWithdrawalsActivity openWithdraw(BalanceActivity balance) throws Exception {
        balance.findViewById(R.id.btnWithdrawals).performClick();
        return (NewWithdrawalsActivity) AppHost.nextScreen();
    }

    private static void fill(Activity withdraw, String money, String payPwd) {
        ((EditText) withdraw.findViewById(R.id.money)).setText(money);
        ((EditText) withdraw.findViewById(R.id.payPassWord)).setText(payPwd);
        withdraw.findViewById(R.id.btnSubmit).performClick();
    }

    @Test
    public void balanceShowsTheStoresAccountAndItsWithdrawalRecords() throws Exception {
        // 11 records: a first page of 10, and one more
        for (int i = 0; i < 7; i++) {
            JsonObject copy = ShopServer.find(AppHost.server().data().getAsJsonArray("withdrawals"), "id", "7001").deepCopy();
            copy.addProperty("id", String.valueOf(7100 + i));
            AppHost.server().data().getAsJsonArray("withdrawals").add(copy);
        }
        BalanceActivity balance = openBalance();
        assertEquals("1280.50", ((TextView) balance.findViewById(R.id.textView9)).getText().toString());

        balance.findViewById(R.id.rlAllwithdraw).performClick();
        Activity records = AppHost.nextScreen();
        assertTrue(records instanceof AllconsumedActivity);
        final ListView list = records.findViewById(R.id.listView);
        AppHost.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(10, list.getAdapter().getCount());
        // newest first, with the page's name on each row
        assertTrue(AppHost.texts(records).containsAll(java.util.Arrays.asList(
                "提现记录", "2024-05-21 08:45:00", "￥200.00", "审核中")));
        assertEquals("2024-05-21 08:45:00", ((com.soldador.app.bean.AccountBaseResponse.DataListBean)
                list.getAdapter().getItem(0)).getAddTime());
        assertEquals("2024-04-20 10:12:00", ((com.soldador.app.bean.AccountBaseResponse.DataListBean)
                list.getAdapter().getItem(3)).getAddTime());

        // dragging up asks for the 11th only: the first page is not asked again (its change shows on a refresh)
        AppHost.settle();
        ShopServer.find(AppHost.server().data().getAsJsonArray("withdrawals"), "addTime", "2024-05-21 08:45:00").addProperty("status", "已到账");
        AppHost.loadMore(records);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("审核中", ((com.soldador.app.bean.AccountBaseResponse.DataListBean) list.getAdapter().getItem(0)).getStatus());
    }

    @Test
    public void withdrawWithThePayPasswordTakesItOffTheBalance() throws Exception {
        final BalanceActivity balance = openBalance();
        NewWithdrawalsActivity withdraw = openWithdraw(balance);
        assertEquals("1280.50", ((TextView) withdraw.findViewById(R.id.withdrawalsNum)).getText().toString());

        fill(withdraw, "200", "123456");
        // the store has gift money: the user is warned that it goes, and confirms
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertFalse(warning.findViewById(R.id.close).isShown());
        warning.findViewById(R.id.btnOk).performClick();
        AppHost.waitFor(() -> "1080.50".equals(ShopServer.text(store("101"), "balance")));

        assertEquals("1080.50", ShopServer.text(store("101"), "balance"));
        assertEquals("0", ShopServer.text(store("101"), "giftMoney"));
        JsonObject record = ShopServer.find(AppHost.server().data().getAsJsonArray("withdrawals"), "money", "200.00");
        assertEquals("审核中", ShopServer.text(record, "status"));
        assertEquals("101", ShopServer.text(record, "storeId"));
        // the balance screen is told and shows the new balance
        AppHost.waitFor(() -> "1080.50".equals(((TextView) balance.findViewById(R.id.textView9)).getText().toString()));
        assertEquals("1080.50", ((TextView) balance.findViewById(R.id.textView9)).getText().toString());
    }

    @Test
    public void withdrawIsRefusedForAWrongPasswordOrAnAmountTheRulesForbid() throws Exception {
        NewWithdrawalsActivity withdraw = openWithdraw(openBalance());

        fill(withdraw, "1300", "123456");
        assertEquals("可提现金额不足", AppHost.toast());
        fill(withdraw, "150", "123456");
        assertEquals("提现金额为100的倍数", AppHost.toast());
        fill(withdraw, "", "123456");
        assertEquals("请输入提现金额，提现金额为100的倍数", AppHost.toast());
        fill(withdraw, "100", "");
        assertEquals("请输入支付密码", AppHost.toast());

        fill(withdraw, "100", "111111");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        AppHost.waitFor(() -> "支付密码错误".equals(AppHost.toast()));
        assertEquals("支付密码错误", AppHost.toast());
        assertEquals("1280.50", ShopServer.text(store("101"), "balance"));
        assertEquals(5, AppHost.server().data().getAsJsonArray("withdrawals").size());
    }

    @Test
    public void withdrawLeadsToTheMissingCardOrPayPasswordFirst() throws Exception {
        AppHost.server().data().getAsJsonArray("bankCards").remove(0);
        BalanceActivity balance = openBalance();
        balance.findViewById(R.id.btnWithdrawals).performClick();
        assertEquals("请绑定银行卡", AppHost.toast());
        assertEquals(CardManager.class.getName(), AppHost.nextStarted().getComponent().getClassName());

        store("101").addProperty("payPwd", "");
        balance = openBalance();
        balance.findViewById(R.id.btnWithdrawals).performClick();
        assertEquals("请设置支付密码", AppHost.toast());
        Intent next = AppHost.nextStarted();
        assertEquals(EditDataAcitivtiy.class.getName(), next.getComponent().getClassName());
    }
}
