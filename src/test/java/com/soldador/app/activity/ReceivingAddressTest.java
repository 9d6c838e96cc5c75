package com.soldador.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.text;
import static com.soldador.app.activity.Purchases.click;
import static com.soldador.app.activity.Purchases.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The store's shipping addresses: the default one, deleting, adding and editing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ReceivingAddressTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void setTheDefaultDeleteOneAndAddOne() throws Exception {
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        ((GridView) personal.findViewById(R.id.gridview2)).performItemClick(null, 3, 3);
        Activity list = AppHost.nextScreen();
        AppHost.settle();
        assertEquals("山东省 济南市 天桥区 幸福路1号", text(row(list, 0), R.id.tv_address));

        row(list, 1).findViewById(R.id.ll_default).performClick();
        AppHost.settle();
        assertEquals("已设为默认地址", AppHost.toast());
        assertEquals(1, address(2).get("isdefault").getAsInt());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.check_default)).isChecked());

        row(list, 0).findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        AppHost.settle();
        assertEquals("删除成功", AppHost.toast());
        assertNull(address(1));
        assertEquals("李四", text(row(list, 0), R.id.tv_consignee));

        // a new one, in the region the picker offers first (the store's own district)
        list.findViewById(R.id.rl_bottom).performClick();
        ShadowActivity.IntentForResult asked = Shadows.shadowOf(list).getNextStartedActivityForResult();
        Activity editor = AppHost.open(AddressAddEditActivity.class, asked.intent);
        ((EditText) editor.findViewById(R.id.et_consignee)).setText("赵六");
        ((EditText) editor.findViewById(R.id.et_mobile)).setText("13700000006");
        ((EditText) editor.findViewById(R.id.et_address)).setText("经十路9号");
        editor.findViewById(R.id.tv_region).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("山东省 济南市 天桥区", text(editor, R.id.tv_region));
        editor.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        assertEquals("保存成功", AppHost.toast());

        assertEquals("370105", ShopServer.text(address(1000), "regionid"));

        ShadowActivity done = Shadows.shadowOf(editor);
        Shadows.shadowOf(list).receiveResult(asked.intent, done.getResultCode(), done.getResultIntent());
        AppHost.settle();
        assertEquals(2, rows(list).getAdapter().getItemCount());
        assertEquals("山东省 济南市 天桥区 经十路9号", text(row(list, 1), R.id.tv_address));
    }

    @Test
    public void editShowsTheAddressAndSavesOnlyWhatIsComplete() throws Exception {
        Activity list = AppHost.open(ReceivingAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceivingAddressActivity.class).putExtra("flag", "0"));
        AppHost.settle();
        row(list, 1).findViewById(R.id.tv_edit).performClick();
        Activity editor = AppHost.nextScreen();
        AppHost.settle();
        assertEquals("李四", text(editor, R.id.et_consignee));
        assertEquals("北京市 北京市 朝阳区", text(editor, R.id.tv_region));

        ((EditText) editor.findViewById(R.id.et_consignee)).setText(" ");
        editor.findViewById(R.id.btnSave).performClick();
        assertEquals("请填写收货人姓名", AppHost.toast());
        ((EditText) editor.findViewById(R.id.et_consignee)).setText("李四");
        ((EditText) editor.findViewById(R.id.et_address)).setText("建国路99号");
        editor.findViewById(R.id.btnSave).performClick();
        AppHost.settle();
        assertEquals("建国路99号", ShopServer.text(address(2), "address"));
        assertEquals("110105", ShopServer.text(address(2), "regionid"));

        // a new address needs its region picked
        Activity blank = AppHost.open(AddressAddEditActivity.class);
        ((EditText) blank.findViewById(R.id.et_consignee)).setText("赵六");
        ((EditText) blank.findViewById(R.id.et_mobile)).setText("13700000006");
        ((EditText) blank.findViewById(R.id.et_address)).setText("经十路9号");
        blank.findViewById(R.id.btnSave).performClick();
        assertEquals("请选择省市区", AppHost.toast());
    }

    private static RecyclerView rows(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    private static JsonObject address(int said) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("shipAddresses"), "said", String.valueOf(said));
    }
}
