package com.soldador.app.activity;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.utils.SharePreUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.util.Arrays;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.assertToastOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Certification: the store's licences sent, a failed one sent again, the owner's real-name check. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
    }

    @Test
    public void storeSendsItsLicencesAndTheSettingsShowThemUnderReview() throws Exception {
        AppHost.signIn("mall");
        StoreSettingActivity settings = AppHost.openSettled(StoreSettingActivity.class);
        GridView grid = settings.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        StoreIdentificationActivity certify = (StoreIdentificationActivity) AppHost.nextScreen();

        text(certify, R.id.tradNo).setText("91370202MA3C000102");
        pick(certify, R.id.imageView1, true);
        pick(certify, R.id.imageView2, true);
        certify.findViewById(R.id.btnOk).performClick();

        assertTrue(AppHost.waitFor(certify::isFinishing));
        assertEquals("提交成功，请等待审核", AppHost.toast());
        JsonObject cert = cert("102");
        assertEquals("91370202MA3C000102", ShopServer.text(cert, "tradNo"));
        assertEquals("3", ShopServer.text(cert, "tradState"));
        assertEquals("3", ShopServer.text(cert, "foodState"));
        assertEquals("", ShopServer.text(cert, "otherState"));
        // the compressed photo, a JPEG, was sent
        byte[] sent = Base64.decode(ShopServer.text(uploads(), ShopServer.text(cert, "tradCert")), Base64.DEFAULT);
        assertEquals((byte) 0xFF, sent[0]);
        assertEquals((byte) 0xD8, sent[1]);
        AppHost.settle();
        assertEquals(Arrays.asList("资质认证", "认证中"), AppHost.texts(settings).subList(2, 4));
    }

    @Test
    public void failedFoodLicenceIsSentAgainAndShownUnderReview() throws Exception {
        AppHost.signIn("takeout");
        StoreIdentificationResultActivity result = AppHost.openSettled(StoreIdentificationResultActivity.class);
        assertTrue(AppHost.texts(result).containsAll(Arrays.asList("91370105MA3C000101", "认证成功", "认证失败",
                "食品经营许可证已过期，请重新上传")));
        assertFalse(result.findViewById(R.id.btnSubmit1).isShown());
        assertIcon(result, R.id.tradState, R.drawable.renzheng);

        // without a new photo the button asks for one and sends nothing
        result.findViewById(R.id.btnSubmit2).performClick();
        AppHost.settle();
        assertEquals("1", ShopServer.text(cert("101"), "foodState"));

        result.onActivityResult(1, Activity.RESULT_OK, StoreSettingsTest.picked(StoreSettingsTest.picture()));
        result.findViewById(R.id.btnSubmit2).performClick();
        assertTrue(AppHost.waitFor(() -> "认证中".equals(((TextView) result.findViewById(R.id.foodState)).getText().toString())));
        assertEquals("提交成功，请等待审核", AppHost.toast());
        assertIcon(result, R.id.foodState, R.drawable.renzhengzhong);
        assertFalse(result.findViewById(R.id.foodRemark).isShown());
        JsonObject cert = cert("101");
        assertEquals("3", ShopServer.text(cert, "foodState"));
        assertEquals("", ShopServer.text(cert, "foodRemark"));
        assertEquals("认证中", SharePreUtil.getString(result, "isStoreReal", ""));

        pick(result, R.id.imageView3, false);
        result.findViewById(R.id.btnSubmit3).performClick();
        assertTrue(AppHost.waitFor(() -> "3".equals(ShopServer.text(cert, "otherState"))));
        assertEquals("2", ShopServer.text(cert, "tradState"));

        StoreIdentificationResultActivity again = AppHost.openSettled(StoreIdentificationResultActivity.class);
        assertEquals("认证中", ((TextView) again.findViewById(R.id.foodState)).getText().toString());
        assertFalse(again.findViewById(R.id.btnSubmit2).isShown());
    }

    @Test
    public void ownerWhoseCheckFailedSendsItAgain() throws Exception {
        AppHost.signIn("takeout");
        UserIdentificationResultActivity passed = AppHost.openSettled(UserIdentificationResultActivity.class);
        assertTrue(AppHost.texts(passed).containsAll(Arrays.asList("认证成功", "张老板", "370105198001011234")));
        assertFalse(passed.findViewById(R.id.btnSubmit).isShown());

        AppHost.signIn("mall");
        UserIdentificationResultActivity failed = AppHost.openSettled(UserIdentificationResultActivity.class);
        assertTrue(AppHost.texts(failed).containsAll(Arrays.asList("认证失败", "手持身份证照片不清晰", "李老板")));
        failed.findViewById(R.id.btnSubmit).performClick();
        assertTrue(failed.isFinishing());
        UserIdentificationActivity identify = (UserIdentificationActivity) AppHost.nextScreen();

        text(identify, R.id.trueName).setText("李大老板");
        text(identify, R.id.idCardNo).setText("370202198502024322");
        pick(identify, R.id.imageView1, true);
        pick(identify, R.id.imageView2, true);
        pick(identify, R.id.imageView3, true);
        identify.findViewById(R.id.btnOk).performClick();

        assertTrue(AppHost.waitFor(identify::isFinishing));
        assertEquals("提交成功，请等待审核", AppHost.toast());
        JsonObject real = ShopServer.find(AppHost.server().data().getAsJsonArray("realNames"), "storeId", "102");
        assertEquals("3", ShopServer.text(real, "isReal"));
        assertEquals("李大老板", ShopServer.text(real, "trueName"));
        assertEquals("370202198502024322", ShopServer.text(real, "idCardNo"));
        for (String picture : new String[]{"cardImgZ", "cardImgF", "cardImg"}) {
            assertFalse(ShopServer.text(uploads(), ShopServer.text(real, picture)).isEmpty());
        }
        assertEquals("3", SharePreUtil.getString(identify, "isReal", ""));

        UserIdentificationResultActivity review = AppHost.openSettled(UserIdentificationResultActivity.class);
        assertTrue(AppHost.texts(review).contains("认证中"));
        assertFalse(review.findViewById(R.id.btnSubmit).isShown());
    }

    @Test
    public void certificationFormsRefuseWhatIsMissingAndSendNothing() throws Exception {
        AppHost.signIn("mall");
        StoreIdentificationActivity certify = AppHost.open(StoreIdentificationActivity.class);
        assertToastOn(certify, R.id.btnOk, "营业执照编号");
        text(certify, R.id.tradNo).setText("91370202MA3C000102");
        pick(certify, R.id.imageView2, true);
        assertToastOn(certify, R.id.btnOk, "未选择营业执照照片");
        assertNull(cert("102"));

        UserIdentificationActivity identify = AppHost.open(UserIdentificationActivity.class);
        assertToastOn(identify, R.id.btnOk, "请填写真实姓名");
        text(identify, R.id.trueName).setText("李老板");
        text(identify, R.id.idCardNo).setText("370202198502024321");
        assertToastOn(identify, R.id.btnOk, "请检查身份证号码");
        text(identify, R.id.idCardNo).setText("370202198502024322");
        assertToastOn(identify, R.id.btnOk, "请上传身份证正面");
        pick(identify, R.id.imageView1, true);
        pick(identify, R.id.imageView3, true);
        assertToastOn(identify, R.id.btnOk, "请上传身份证反面");
        JsonObject real = ShopServer.find(AppHost.server().data().getAsJsonArray("realNames"), "storeId", "102");
        assertEquals("1", ShopServer.text(real, "isReal"));
    }

    /**
     * Taps the picture and answers as the image picker does, with a small picture; where the
     * screen compresses it first, waits for the compressed file.
     */
    private static void pick(Activity activity, int imageId, boolean compressed) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir()
                : RuntimeEnvironment.getApplication().getCacheDir(), "compress");
        final int before = count(dir);
        activity.findViewById(imageId).performClick();
        // the screens' own onActivityResult, which they make public
        activity.getClass().getMethod("onActivityResult", int.class, int.class, android.content.Intent.class)
                .invoke(activity, 1, Activity.RESULT_OK, StoreSettingsTest.picked(StoreSettingsTest.picture()));
        if (compressed) {
            assertTrue(AppHost.waitFor(() -> count(dir) > before));
        }
        AppHost.settle();
    }

    private static int count(File dir) {
        String[] files = dir.list();
        return files == null ? 0 : files.length;
    }

    private static JsonObject cert(String storeId) throws Exception {
        return ShopServer.find(AppHost.server().data().getAsJsonArray("storeCerts"), "storeId", storeId);
    }

    private static JsonObject uploads() throws Exception {
        return AppHost.server().data().getAsJsonObject("uploads");
    }

    private static EditText text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void assertIcon(Activity activity, int textId, int drawableId) {
        View state = activity.findViewById(textId);
        assertEquals(drawableId, Shadows.shadowOf(((TextView) state).getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
