package com.soldador.app.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.bean.ItemLimitGoods;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Steps the promotion editors' tests share (coupons, spend-and-save, discounts, time-limited sales). */
final class Promotions {

    private Promotions() {
    }

    /** The editor's add button opens the picker, the good of that name ticked, its OK handed back; its new row. */
    static View chooseGoods(Activity editor, Class<? extends Activity> picker, String name) throws Exception {
        editor.findViewById(R.id.btnAdd).performClick();
        Activity screen = AppHost.nextScreen();
        assertTrue(picker.isInstance(screen));
        final ListView goods = (ListView) screen.findViewById(R.id.listView);
        assertTrue(AppHost.waitFor(() -> goods.getAdapter().getCount() > 0));
        for (int i = 0; i < goods.getAdapter().getCount(); i++) {
            if (name.equals(((ItemLimitGoods) goods.getAdapter().getItem(i)).getName())) {
                goods.performItemClick(null, i, i);
            }
        }
        assertEquals("已选择1件商品", AppHost.text(screen, R.id.selectMessage));
        screen.findViewById(R.id.btnOk).performClick();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        Shadows.shadowOf(editor).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        ViewGroup rows = (ViewGroup) editor.findViewById(R.id.listView);
        return rows.getChildAt(rows.getChildCount() - 1);
    }

    /** Submits the editor and checks the refusal it shows. */
    static void submit(Activity editor, String refusal) {
        editor.findViewById(R.id.btnSubmit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(refusal, AppHost.toast());
    }

    /** The record's values of the keys, a space between each. */
    static String fields(JsonObject record, String... keys) {
        StringBuilder values = new StringBuilder();
        for (String key : keys) {
            values.append(values.length() == 0 ? "" : " ").append(ShopServer.text(record, key));
        }
        return values.toString();
    }
}
