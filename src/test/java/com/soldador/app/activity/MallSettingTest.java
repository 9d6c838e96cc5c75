package com.soldador.app.activity;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Take-out settings: open or not, the minimum order, the packing fee, the default delivery. */
@RunWith(RobolectricTestRunner.class)
public class MallSettingTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
    }

    @Test
    public void takeOutSettingsAreShownAndSaved() throws Exception {
        AppHost.signIn("takeout");
        MallSettingActivity setting = AppHost.openSettled(MallSettingActivity.class);
        assertTrue(((CheckBox) setting.findViewById(R.id.isOpen)).isChecked());
        assertEquals("15.0", text(setting, R.id.sendPrice));
        assertEquals("1.0", text(setting, R.id.packPrice));
        assertTrue(((CheckBox) setting.findViewById(R.id.cvSendAuto)).isChecked());
        assertTrue(((RadioButton) setting.findViewById(R.id.btnZiji)).isChecked());

        setting.findViewById(R.id.btnZhongbao).performClick();
        ((EditText) setting.findViewById(R.id.sendPrice)).setText("20");
        setting.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(setting::isFinishing));
        assertEquals("保存成功", AppHost.toast());
        JsonObject store = store("101");
        assertEquals("1", ShopServer.text(store, "outMai"));
        assertEquals("20", ShopServer.text(store, "sendPrice"));
        assertEquals("1.0", ShopServer.text(store, "packPrice"));
        assertEquals("2", ShopServer.text(store, "defaultShip"));

        setting.findViewById(R.id.freightSetting).performClick();
        assertEquals(FreightSettingActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
        setting.findViewById(R.id.orderSetting).performClick();
        assertEquals(OrderSettingActivity.class.getName(), AppHost.nextStarted().getComponent().getClassName());
    }

    @Test
    public void automaticDeliveryNeedsAWayChosen() throws Exception {
        AppHost.signIn("mall");
        MallSettingActivity setting = AppHost.openSettled(MallSettingActivity.class);
        assertFalse(setting.findViewById(R.id.llMallSetting).isShown());

        setting.findViewById(R.id.isOpen).performClick();
        assertTrue(setting.findViewById(R.id.llMallSetting).isShown());
        setting.findViewById(R.id.cvSendAuto).performClick();
        assertTrue(setting.findViewById(R.id.sendType).isShown());
        ShadowToast.reset();
        setting.findViewById(R.id.btnSubmit).performClick();
        AppHost.settle();

        assertEquals("请选择默认配送方式", AppHost.toast());
        assertFalse(setting.isFinishing());
        assertEquals("0", ShopServer.text(store("102"), "outMai"));
    }

    private static String text(MallSettingActivity setting, int id) {
        return ((EditText) setting.findViewById(id)).getText().toString();
    }
}
