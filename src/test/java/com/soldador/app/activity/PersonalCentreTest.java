package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.view.dialog.BaseDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The personal centre: the store's figures, its two menus, the help and policy pages, the QR code and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    @Before
    public void setUp() throws Exception {
        AppHost.server();
    }

    @Test
    public void personalCentreShowsTheStoresFiguresAndItsMenusOpenTheirScreens() throws Exception {
        AppHost.signIn("takeout");
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);

        // 8 bills of store 101: fees 29.25 taken off 377.00 paid
        assertTrue(AppHost.texts(personal).containsAll(Arrays.asList("Takeout Store", "8", "29.25", "347.75",
                "专职客服  客服小王", "4000000001", "官方热线：400-000-0000")));
        personal.findViewById(R.id.service1Tel2).performClick();
        assertEquals("tel:400-000-0000", AppHost.nextStarted().getDataString());
        assertFalse(policyOffered());

        assertMenu(personal, R.id.gridview, StoreSettingActivity.class, BalanceActivity.class,
                BalanceOfAccountActivity.class, GoodManager.class, SalesActivity.class, BluetoothPrintSettingActivity.class);
        assertMenu(personal, R.id.gridview2, GiftPurchaseNewActivity.class, ShopCarActivity.class,
                OrderPayListActivity.class, ReceivingAddressActivity.class);

        personal.findViewById(R.id.btnHelp).performClick();
        Activity help = AppHost.nextScreen();
        assertTrue(help instanceof BaseWebActivity);
        assertTrue(AppHost.texts(help).contains("商户移动端使用说明"));
        assertEquals("http://www.shop.example/m/app/helpDetail.aspx?Id=323",
                Shadows.shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

        personal.findViewById(R.id.btnZhengce).performClick();
        Intent policy = AppHost.nextStarted();
        assertEquals(BaseWebActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://www.shop.example/m/app/businessAwardout.aspx", policy.getStringExtra("url"));
    }

    @Test
    public void storeToldOfThePolicyIsOfferedItsPageAndWithoutAServiceManShowsNone() throws Exception {
        AppHost.signIn("mall");
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);

        assertTrue(AppHost.texts(personal).contains("Mall Store"));
        assertFalse(personal.findViewById(R.id.service).isShown());
        assertTrue(policyOffered());
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        Intent policy = AppHost.nextStarted();
        assertEquals(BaseWebActivity.class.getName(), policy.getComponent().getClassName());
        // not a take-out store: the page for the others
        assertEquals("http://www.shop.example/m/app/businessAward.aspx", policy.getStringExtra("url"));
    }

    @Test
    @Config(qualifiers = "xxhdpi") // dense enough that the 500-pixel code is shown unscaled
    public void qrCodeCarriesTheStoresLinkAndIsSharedToQqAndQzoneButNotWithoutWechat() throws Exception {
        AppHost.signIn("takeout");
        PersonalActivity personal = AppHost.openSettled(PersonalActivity.class);
        personal.findViewById(R.id.qr_code).performClick();
        Activity qr = AppHost.nextScreen();
        assertTrue(qr instanceof QrCodeShowActivity);

        final ImageView code = qr.findViewById(R.id.qr_code);
        assertTrue(AppHost.waitFor(() -> code.getDrawable() instanceof BitmapDrawable));
        String link = "http://www.shop.example/m/store.aspx?storeId=101";
        assertEquals(link, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));

        qr.findViewById(R.id.share).performClick();
        sharePopup().getContentView().findViewById(R.id.qq).performClick();
        Intent sent = AppHost.nextStarted();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
        assertEquals("Takeout Store\n家常快餐，30分钟送达\n" + link, sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("分享成功", AppHost.toast());

        qr.findViewById(R.id.share).performClick();
        PopupWindow zone = sharePopup();
        zone.getContentView().findViewById(R.id.qzone).performClick();
        assertFalse(zone.isShowing());
        assertEquals("com.qzone", AppHost.nextStarted().getPackage());

        // no WeChat on this device: the share fails and says so
        qr.findViewById(R.id.share).performClick();
        PopupWindow popup = sharePopup();
        popup.getContentView().findViewById(R.id.wechat).performClick();
        AppHost.settle();
        assertEquals("分享失败", AppHost.toast());
        assertFalse(popup.isShowing());
        assertNull(AppHost.nextStarted());
    }

    private static boolean policyOffered() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof BaseDialog && dialog.isShowing();
    }

    /** Each item of the grid starts its screen, in order. */
    private static void assertMenu(Activity activity, int gridId, Class<?>... screens) {
        GridView grid = activity.findViewById(gridId);
        assertEquals(screens.length, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(grid.getChildAt(i), i, i);
            assertEquals(screens[i].getName(), AppHost.nextStarted().getComponent().getClassName());
        }
    }

    private static PopupWindow sharePopup() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup;
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
