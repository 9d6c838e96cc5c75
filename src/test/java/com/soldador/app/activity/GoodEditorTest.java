package com.soldador.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.soldador.app.AppHost;
import com.soldador.app.R;
import com.soldador.app.fragment.GoodTab1Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import shopserver.ShopServer;

import static com.soldador.app.AppHost.expectToast;
import static com.soldador.app.AppHost.fragment;
import static com.soldador.app.AppHost.good;
import static com.soldador.app.AppHost.openGoodManager;
import static com.soldador.app.AppHost.popup;
import static com.soldador.app.activity.GoodsRows.labelNames;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Adding a good (GoodEditorActivity: picture, category, specifications, price and stock) and
 * editing one (GoodUpdataActivity), from the goods manager's on-sale tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class GoodEditorTest {

    @Before
    public void setUp() throws Exception {
        AppHost.freshServer();
        AppHost.grantAllPermissions();
        AppHost.signIn("takeout");
    }

    @Test
    public void addAGoodWithPictureCategoryAndANewSpecification() throws Exception {
        GoodManager manager = openGoodManager();
        View onSaleTab = fragment(manager, GoodTab1Fragment.class).getView();
        onSaleTab.findViewById(R.id.btnAdd).performClick();
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof GoodEditorActivity);

        ((EditText) editor.findViewById(R.id.goodName)).setText("香辣牛肉饭");
        ((EditText) editor.findViewById(R.id.description)).setText("牛肉现炒");
        pickPicture(editor);
        chooseSuggestedCategory(editor, "盖饭");
        assertEquals("盖饭", ((TextView) editor.findViewById(R.id.classify)).getText().toString());

        AppHost.click(editor, R.id.btnAddSpe);
        View popup = popup();
        ListView stands = (ListView) popup.findViewById(R.id.lableList);
        assertEquals(Arrays.asList("大份", "小份"), labelNames(stands));
        popup.findViewById(R.id.btnAddLable).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.labelName)).setText("超大份");
        dialog.findViewById(R.id.btnOk).performClick();
        AppHost.waitFor(() -> stands.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("大份", "小份", "超大份"), labelNames(stands));
        stands.performItemClick(null, 2, 2);
        popup.findViewById(R.id.btnOk).performClick();
        ((EditText) editor.findViewById(R.id.spePrice)).setText("22");

        AppHost.click(editor, R.id.btnSubmit);

        expectToast("添加成功");
        assertTrue(editor.isFinishing());
        JsonObject added = lastGood();
        assertEquals("香辣牛肉饭", ShopServer.text(added, "goodsName"));
        assertEquals("牛肉现炒", ShopServer.text(added, "summary"));
        assertEquals("1001", ShopServer.text(added, "cateId"));
        assertEquals("1", ShopServer.text(added, "status"));
        assertTrue(uploadedPicture(added).startsWith("/9j/"));
        JsonObject spec = added.getAsJsonArray("specs").get(0).getAsJsonObject();
        assertEquals("超大份", ShopServer.text(spec, "standName"));
        assertEquals("22.0", ShopServer.text(spec, "price"));
        assertEquals("10000", ShopServer.text(spec, "stock"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(manager).contains("香辣牛肉饭")));
    }

    @Test
    public void priceAndStockRulesStopTheFormBeforeItIsSent() throws Exception {
        GoodEditorActivity editor = AppHost.openSettled(GoodEditorActivity.class);
        ((EditText) editor.findViewById(R.id.goodName)).setText("香辣牛肉饭");
        ((EditText) editor.findViewById(R.id.description)).setText("牛肉现炒");
        pickPicture(editor);
        AppHost.click(editor, R.id.btnAddSpe);
        expectToast("请先选择分类");
        chooseSuggestedCategory(editor, "盖饭");

        EditText price = (EditText) editor.findViewById(R.id.goodPrice);
        EditText stock = (EditText) editor.findViewById(R.id.goodStock);
        price.setText("0");
        stock.setText("0");
        assertEquals("", stock.getText().toString());
        AppHost.click(editor, R.id.btnSubmit);
        expectToast("请填写商品价格");
        price.setText("18.5");
        AppHost.click(editor, R.id.btnSubmit);
        expectToast("请填写商品库存");
        stock.setText("30");

        // A specification row takes over price and stock, and must have both before saving.
        AppHost.click(editor, R.id.btnAddSpe);
        View popup = popup();
        ((ListView) popup.findViewById(R.id.lableList)).performItemClick(null, 0, 0);
        popup.findViewById(R.id.btnOk).performClick();
        EditText speStock = (EditText) editor.findViewById(R.id.speStock);
        assertEquals("10000", speStock.getText().toString());
        AppHost.click(editor, R.id.btnAddSpe);
        expectToast("请完善后规格再添加");
        ((EditText) editor.findViewById(R.id.spePrice)).setText("20");
        speStock.setText("0");
        assertEquals("", speStock.getText().toString());
        AppHost.click(editor, R.id.btnSubmit);
        expectToast("请完善后规格后再保存");
        assertEquals(9, goods().size());
        assertFalse(editor.isFinishing());

        // Without its last specification the good takes the boxes' price and stock again.
        specRow(editor, 0).findViewById(R.id.btnRemove).performClick();
        AppHost.click(editor, R.id.btnSubmit);
        expectToast("添加成功");
        assertEquals("18.5 30", ShopServer.text(lastGood(), "price") + " " + ShopServer.text(lastGood(), "stock"));
    }

    @Test
    public void anotherCategoryDropsTheNewSpecificationAndTheTypedPriceIsSaved() throws Exception {
        GoodEditorActivity editor = AppHost.openSettled(GoodEditorActivity.class);
        ((EditText) editor.findViewById(R.id.goodName)).setText("香辣牛肉饭");
        ((EditText) editor.findViewById(R.id.description)).setText("牛肉现炒");
        pickPicture(editor);
        chooseSuggestedCategory(editor, "盖饭");
        ((EditText) editor.findViewById(R.id.goodPrice)).setText("18.5");
        ((EditText) editor.findViewById(R.id.goodStock)).setText("30");
        AppHost.click(editor, R.id.btnAddSpe);
        View popup = popup();
        ((ListView) popup.findViewById(R.id.lableList)).performItemClick(null, 0, 0);
        popup.findViewById(R.id.btnOk).performClick();

        ((EditText) editor.findViewById(R.id.goodName)).setText("鲜橙汁");
        chooseSuggestedCategory(editor, "果汁");
        AppHost.click(editor, R.id.btnSubmit);

        expectToast("添加成功");
        assertEquals("2002 18.5 30 0", ShopServer.text(lastGood(), "cateId") + " " + ShopServer.text(lastGood(), "price")
                + " " + ShopServer.text(lastGood(), "stock") + " " + lastGood().getAsJsonArray("specs").size());
    }

    @Test
    public void editAGoodRenamesItAndDropsASpecification() throws Exception {
        GoodManager manager = openGoodManager();
        ListView onSale = (ListView) fragment(manager, GoodTab1Fragment.class).getView().findViewById(R.id.tab1List);
        onSale.getChildAt(1).findViewById(R.id.btnEdit).performClick();
        Activity editor = AppHost.nextScreen();
        assertTrue(editor instanceof GoodUpdataActivity);
        AppHost.settle();
        List<String> shown = AppHost.texts(editor);
        assertTrue(shown.containsAll(Arrays.asList("珍珠奶茶", "手煮珍珠，鲜奶调制", "奶茶", "大杯", "12.00", "50", "中杯", "10.00", "60")));

        ((EditText) editor.findViewById(R.id.goodName)).setText("黑糖珍珠奶茶");
        ((EditText) specRow(editor, 0).findViewById(R.id.spePrice)).setText("13");
        specRow(editor, 1).findViewById(R.id.btnRemove).performClick();
        pickPicture(editor);
        AppHost.click(editor, R.id.btnSubmit);

        expectToast("修改成功");
        assertTrue(editor.isFinishing());
        JsonObject tea = good("303");
        assertEquals("黑糖珍珠奶茶", ShopServer.text(tea, "goodsName"));
        assertTrue(uploadedPicture(tea).startsWith("/9j/"));
        JsonArray specs = tea.getAsJsonArray("specs");
        assertEquals(1, specs.size());
        assertEquals("601", ShopServer.text(specs.get(0).getAsJsonObject(), "id"));
        assertEquals("13.0", ShopServer.text(specs.get(0).getAsJsonObject(), "price"));
        assertTrue(AppHost.waitFor(() -> AppHost.texts(manager).contains("黑糖珍珠奶茶")));
    }

    @Test
    public void anotherCategoryDropsTheSpecificationsAndAsksForAPrice() throws Exception {
        Activity editor = AppHost.open(GoodUpdataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodUpdataActivity.class).putExtra("goodsId", "303"));
        AppHost.settle();
        ((EditText) editor.findViewById(R.id.goodName)).setText("鲜橙汁");
        pickPicture(editor);
        chooseSuggestedCategory(editor, "果汁");

        assertEquals(View.GONE, editor.findViewById(R.id.speList).getVisibility());
        assertEquals("10000", ((EditText) editor.findViewById(R.id.goodStock)).getText().toString());
        AppHost.click(editor, R.id.btnSubmit);
        expectToast("请设置价格");
        ((EditText) editor.findViewById(R.id.goodPrice)).setText("11");
        AppHost.click(editor, R.id.btnSubmit);

        expectToast("修改成功");
        JsonObject tea = good("303");
        assertEquals("2002", ShopServer.text(tea, "cateId"));
        assertEquals("11", ShopServer.text(tea, "price"));
        assertEquals(0, tea.getAsJsonArray("specs").size());
    }

    /** A specification row of the editor, from the top. */
    private static View specRow(Activity editor, int index) {
        return ((ViewGroup) editor.findViewById(R.id.speList)).getChildAt(index);
    }

    /** Picks a picture through the image picker as the user would from the gallery. */
    private static void pickPicture(Activity editor) throws Exception {
        View change = editor.findViewById(R.id.btnImageChange);
        (change.getVisibility() == View.VISIBLE ? change : editor.findViewById(R.id.imageButton)).performClick();
        AppHost.settle();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        Bitmap image = Bitmap.createBitmap(80, 70, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        Shadows.shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(AppHost.waitFor(() -> !editor.findViewById(R.id.imageButton).isEnabled()));
    }

    /** Opens the category screen from the editor, takes the category it suggests and comes back. */
    private static void chooseSuggestedCategory(Activity editor, String suggested) throws Exception {
        editor.findViewById(R.id.classify).performClick();
        Activity classify = AppHost.nextScreen();
        AppHost.settle();
        TextView suggestion = (TextView) classify.findViewById(R.id.itemName);
        assertEquals(suggested, suggestion.getText().toString());
        suggestion.performClick();
        classify.findViewById(R.id.btnOk).performClick();
        Shadows.shadowOf(editor).receiveResult(classify.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(classify).getResultIntent());
    }

    private static JsonArray goods() throws Exception {
        return AppHost.server().data().getAsJsonArray("goods");
    }

    /** The picture the server keeps for the good (Base64; a JPEG's starts "/9j/"). */
    private static String uploadedPicture(JsonObject good) throws Exception {
        return ShopServer.text(AppHost.server().data().getAsJsonObject("uploads"), ShopServer.text(good, "picNormal"));
    }

    private static JsonObject lastGood() throws Exception {
        return goods().get(goods().size() - 1).getAsJsonObject();
    }
}
