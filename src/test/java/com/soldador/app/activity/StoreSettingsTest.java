package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.view.dialog.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.assertToastOn;
import static com.soldador.app.AppHost.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Store settings: the settings menu, the store's own settings and logo, its address, its user's profile. */
@RunWith(RobolectricTestRunner.class)
public class StoreSettingsTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
    }

    @Test
    public void settingsShowTheCertificationStatesAndOpenTheScreenEachCalls() throws Exception {
        AppHost.signIn("takeout");
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        GridView personalMenu = personal.findViewById(R.id.gridview);
        personalMenu.performItemClick(personalMenu.getChildAt(0), 0, 0);
        Activity settings = AppHost.nextScreen();
        AppHost.settle();
        assertEquals(Arrays.asList("实名认证", "已认证", "资质认证", "已认证"), AppHost.texts(settings).subList(0, 4));
        assertMenu(settings, UserIdentificationResultActivity.class, StoreIdentificationResultActivity.class,
                EditDataAcitivtiy.class, StoreManagerActivity.class, MallSettingActivity.class, EvaluatesActivity.class);

        // store 102: the owner's check failed, no certificate sent yet
        AppHost.signIn("mall");
        settings = AppHost.openSettled(StoreSettingActivity.class);
        assertEquals(Arrays.asList("实名认证", "认证失败", "资质认证", "未认证"), AppHost.texts(settings).subList(0, 4));
        assertMenu(settings, UserIdentificationResultActivity.class, StoreIdentificationActivity.class);
    }

    @Test
    public void storeManagerSavesTheEditedStoreWithItsHoursAndLogo() throws Exception {
        AppHost.signIn("mall");
        StoreManagerActivity manager = openManager();
        assertTrue(((CheckBox) manager.findViewById(R.id.allData)).isChecked());

        text(manager, R.id.storeName).setText("Mall Store Plus");
        text(manager, R.id.summary).setText("日用百货，送货上门");
        manager.findViewById(R.id.allData).performClick();
        manager.findViewById(R.id.startDate).performClick();
        pick("确定", 9, 30);
        manager.findViewById(R.id.endDate).performClick();
        pick("确定", 22, 0);
        File logo = picture();
        manager.findViewById(R.id.imageButton).performClick();
        manager.onActivityResult(1, Activity.RESULT_OK, picked(logo));
        manager.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(manager::isFinishing));
        assertEquals("保存成功", AppHost.toast());
        JsonObject store = store("102");
        assertEquals("Mall Store Plus", ShopServer.text(store, "storeName"));
        assertEquals("日用百货，送货上门", ShopServer.text(store, "summary"));
        assertEquals("09:30-22:00", ShopServer.text(store, "workTime"));
        assertEquals("李老板", ShopServer.text(store, "contact"));
        String path = ShopServer.text(store, "logo");
        assertTrue(path.startsWith("/upload/"));
        assertEquals(Base64.encodeToString(Files.readAllBytes(logo.toPath()), Base64.NO_WRAP),
                ShopServer.text(AppHost.server().data().getAsJsonObject("uploads"), path));
    }

    @Test
    public void storeManagerRefusesWhatIsMissingAndAsksBeforeDroppingEdits() throws Exception {
        AppHost.signIn("mall");
        StoreManagerActivity manager = openManager();

        manager.findViewById(R.id.allData).performClick();
        assertToastOn(manager, R.id.btnSubmit, "请选择营业开始时间");
        assertToastOn(manager, R.id.endDate, "请先设置开始时间");
        text(manager, R.id.storeSale).setText("");
        assertToastOn(manager, R.id.btnSubmit, "请填写主营项目");
        text(manager, R.id.storeName).setText("");
        assertToastOn(manager, R.id.btnSubmit, "请填写店铺名称");
        assertEquals("Mall Store", ShopServer.text(store("102"), "storeName"));
        assertEquals("0", ShopServer.text(store("102"), "workTime"));

        manager.findViewById(R.id.btnCancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask instanceof BaseDialog && ask.isShowing());
        assertFalse(manager.isFinishing());
        ask.findViewById(R.id.close).performClick();
        assertTrue(manager.isFinishing());
    }

    @Test
    public void addressIsSavedWithThePickedRegion() throws Exception {
        AppHost.signIn("mall");
        StoreManagerActivity manager = openManager();
        manager.findViewById(R.id.btnFixAddress).performClick();
        Activity address = AppHost.nextScreen();
        assertTrue(address instanceof FixAddressActivity);
        assertEquals("李老板", text(address, R.id.userMessage).getText().toString());
        assertEquals("13800000002", text(address, R.id.userTel).getText().toString());

        text(address, R.id.addressInfo).setText("泉城路8号");
        assertToastOn(address, R.id.btnSubmit, "请填选择省市区");
        text(address, R.id.userTel).setText("1380000");
        assertToastOn(address, R.id.btnSubmit, "请输入正确的联系电话");
        text(address, R.id.userTel).setText("13900000002");

        address.findViewById(R.id.userAddress).performClick();
        pick("确定");
        assertEquals("山东省济南市天桥区", ((TextView) address.findViewById(R.id.userAddress)).getText().toString());
        address.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(address::isFinishing));
        assertEquals("地址修改成功", AppHost.toast());
        JsonObject store = store("102");
        assertEquals("370105", ShopServer.text(store, "addressNo"));
        assertEquals("泉城路8号", ShopServer.text(store, "address"));
        assertEquals("13900000002", ShopServer.text(store, "tel"));
    }

    @Test
    public void userProfileIsSavedAndAWrongOneRefused() throws Exception {
        AppHost.signIn("takeout");
        EditDataAcitivtiy edit = AppHost.openSettled(EditDataAcitivtiy.class);
        assertTrue(AppHost.texts(edit).containsAll(Arrays.asList("takeout", "老张", "张老板", "138****0001", "更换")));
        assertTrue(((CheckBox) edit.findViewById(R.id.checkbox)).isChecked());

        text(edit, R.id.trueName).setText("");
        assertToastOn(edit, R.id.btnSubmit, "请输入真是姓名");
        text(edit, R.id.trueName).setText("张大厨");
        text(edit, R.id.userTel).setText("139");
        assertToastOn(edit, R.id.btnSubmit, "请检查手机号是否正确");
        assertEquals("张老板", ShopServer.text(store("101"), "trueName"));

        text(edit, R.id.userTel).setText("13900001111");
        text(edit, R.id.nickName).setText("大厨");
        edit.findViewById(R.id.rl_check).performClick();
        // a save that the server refuses keeps the screen open with what was typed
        AppHost.server().on("SaveUserInfo", fields -> ShopServer.fail("0", "保存失败"));
        assertToastOn(edit, R.id.btnSubmit, "保存失败");
        assertFalse(edit.isFinishing());
        AppHost.freshServer();
        edit.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.waitFor(edit::isFinishing));
        assertEquals("保存成功", AppHost.toast());
        JsonObject store = store("101");
        assertEquals("张大厨", ShopServer.text(store, "trueName"));
        assertEquals("大厨", ShopServer.text(store, "nickName"));
        assertEquals("13900001111", ShopServer.text(store, "userTel"));
        assertEquals("0", ShopServer.text(store, "hideTel"));
        assertEquals("13800000001", ShopServer.text(store, "mobile"));
    }

    private static StoreManagerActivity openManager() throws Exception {
        final StoreManagerActivity manager = AppHost.open(StoreManagerActivity.class);
        AppHost.waitFor(() -> text(manager, R.id.storeName).length() > 0);
        return manager;
    }

    private static EditText text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Each item of the settings grid starts its screen, in order. */
    private static void assertMenu(Activity activity, Class<?>... screens) {
        GridView grid = activity.findViewById(R.id.gridview);
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
        }
    }

    /** Turns the wheels of the picker on screen to the values, in order, and taps its button. */
    private static void pick(String button, int... values) {
        List<View> views = new ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int wheel = 0;
        for (View view : views) {
            if (view instanceof NumberPicker && wheel < values.length) {
                ((NumberPicker) view).setValue(values[wheel++]);
            }
        }
        for (View view : views) {
            if (view instanceof TextView && button.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + button);
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** A small picture file, as the image picker saves one. */
    static File picture() throws Exception {
        File file = File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The image picker's answer with the file. */
    static Intent picked(File file) {
        return new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(file.getPath())));
    }
}
