package com.soldador.app.activity;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.view.dialog.OrderSettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Order settings: the store's time slots, how many orders each takes and which it accepts by itself. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettingTest {

    private OrderSettingActivity screen;

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.signIn("takeout");
        screen = AppHost.openSettled(OrderSettingActivity.class);
    }

    @Test
    public void everySlotGetsACountAndAutoAcceptAndTheyAreSaved() throws Exception {
        assertEquals(Arrays.asList("08:00-10:00", "10:00-14:00", "14:00-17:00", "17:00-21:00"), column(R.id.timeSec));
        assertEquals(Arrays.asList("20", "50", "20", "50"), column(R.id.orderNumber));
        CheckBox all = screen.findViewById(R.id.ckSelectAll);
        assertFalse(all.isChecked());

        Dialog dialog = oneKeyDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("30");
        dialog.findViewById(R.id.close).performClick();
        AppHost.settle();
        assertEquals(Arrays.asList("30", "30", "30", "30"), column(R.id.orderNumber));
        AppHost.click(screen, R.id.ckSelectAll);
        AppHost.click(screen, R.id.btnSubmit);

        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals("保存成功", AppHost.toast());
        assertEquals(Arrays.asList("30:1", "30:1", "30:1", "30:1", "10:0", "10:0"), savedTimes());
    }

    @Test
    public void anEmptyCountIsRefusedAndEachSlotKeepsItsOwnToggleAndTypedCount() throws Exception {
        Dialog dialog = oneKeyDialog();
        dialog.findViewById(R.id.close).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("请填写接单数量", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();

        CheckBox all = screen.findViewById(R.id.ckSelectAll);
        tapCheck(2);
        tapCheck(3);
        assertTrue(all.isChecked());
        tapCheck(0);
        assertFalse(all.isChecked());
        ListView list = screen.findViewById(R.id.listView);
        ((EditText) list.getChildAt(1).findViewById(R.id.orderNumber)).setText("35");
        AppHost.click(screen, R.id.btnSubmit);

        assertTrue(AppHost.waitFor(screen::isFinishing));
        assertEquals(Arrays.asList("20:0", "35:1", "20:1", "50:1", "10:0", "10:0"), savedTimes());
    }

    private Dialog oneKeyDialog() throws Exception {
        AppHost.click(screen, R.id.onkeySet);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OrderSettingDialog && dialog.isShowing());
        return dialog;
    }

    private void tapCheck(int slot) throws Exception {
        ListView list = screen.findViewById(R.id.listView);
        list.getChildAt(slot).findViewById(R.id.ivCheck).performClick();
        AppHost.settle();
    }

    /** The texts of one view of every slot row, top to bottom. */
    private List<String> column(int id) {
        ListView list = screen.findViewById(R.id.listView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** "orderNumber:autoReceive" of every slot in the server's data. */
    private static List<String> savedTimes() throws Exception {
        List<String> saved = new ArrayList<>();
        for (JsonElement time : AppHost.server().data().getAsJsonArray("storeTimes")) {
            saved.add(ShopServer.text(time.getAsJsonObject(), "orderNumber") + ":" + ShopServer.text(time.getAsJsonObject(), "autoReceive"));
        }
        return saved;
    }
}
