package com.soldador.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.ilistener.showStoreStatusChangeListenerManager;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.view.dialog.StoreStatusChangeDialog;
import com.soldador.app.view.dialog.StoreStatusDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The store's open/resting status on the main screen, and the sign-out a status change from outside forces. */
@RunWith(RobolectricTestRunner.class)
public class StoreStatusTest {

    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
        showStoreStatusChangeListenerManager.listenerManager = null; // none left from screens of earlier tests
        main = AppHost.openSettled(MainActivity.class);
    }

    @Test
    public void theStoreIsPutToRestAndOpenedAgain() throws Exception {
        TextView label = main.findViewById(R.id.storeStatus);
        assertEquals("[ 营业中 ]", label.getText().toString());

        Dialog dialog = choose("营业中", "休息中");
        assertTrue(AppHost.waitFor(() -> "0".equals(ShopServer.text(store("101"), "storeStatus"))));
        AppHost.settle();
        assertEquals("[ 休息 ]", label.getText().toString());
        assertFalse(dialog.isShowing());

        choose("休息中", "营业中");
        assertTrue(AppHost.waitFor(() -> "1".equals(ShopServer.text(store("101"), "storeStatus"))));
        AppHost.settle();
        assertEquals("[ 营业中 ]", label.getText().toString());
    }

    @Test
    public void aStatusChangeFromOutsideSignsTheUserOut() throws Exception {
        showStoreStatusChangeListenerManager.getInstance().sendBroadCast();
        AppHost.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StoreStatusChangeDialog && dialog.isShowing());
        assertFalse(Shadows.shadowOf(dialog).isCancelable());

        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("", UserUitls.getStoreId());
        assertFalse(SharePreUtil.getBoolean(RuntimeEnvironment.getApplication(), "isLogin", false));
        Intent next = AppHost.nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the status dialog from the main screen, checks that it preselects the button labelled so, picks the other by its label and confirms. */
    private Dialog choose(String preselected, String picked) throws Exception {
        AppHost.click(main, R.id.storeStatus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StoreStatusDialog);
        assertTrue(radio(dialog, preselected).isChecked());
        radio(dialog, picked).setChecked(true);
        dialog.findViewById(R.id.btnOk).performClick();
        return dialog;
    }

    private static RadioButton radio(Dialog dialog, String label) {
        RadioButton first = dialog.findViewById(R.id.radio0);
        return label.equals(first.getText().toString()) ? first : (RadioButton) dialog.findViewById(R.id.radio1);
    }
}
