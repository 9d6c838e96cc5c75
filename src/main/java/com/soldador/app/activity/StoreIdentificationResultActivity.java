/*
 * Shows a store's verification state for three certificates (trade, food and other) and lets the
 * user pick one photo per certificate and send it for audit. onCreate seeds three empty path
 * slots, binds the views and calls _GetCertInfo, which fills the state labels, icons, remarks,
 * trade number and certificate images from the server reply. Each image or submit tap first sets
 * imageViewType to a slot index from 0 to 2. onActivityResult later reads that field to store the
 * picked path, and _Audit reads it to choose which action and fields to post. A submit button
 * opens the picker while its slot is still empty, so a second tap sends the audit.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.soldador.app.R;
import com.soldador.app.bean.MessageResponse;
import com.soldador.app.utils.Constants;
import com.soldador.app.utils.FileUtil;
import com.soldador.app.utils.GlideLoader;
import com.soldador.app.utils.ListUtils;
import com.soldador.app.utils.SharePreUtil;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.UserUitls;
import com.soldador.app.utils.Xutils;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StoreIdentificationResultActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Index 0, 1 and 2 of these views match the same indices in imagePaths and the values of
     * imageViewType.
     */
    private ImageView imageView1, imageView2,imageView3;
    private Button btnSubmit1,btnSubmit2,btnSubmit3;
    private TextView tradState,tradRemark;
    private TextView foodState, foodRemark;
    private TextView tradNo;
    /**
     * Shared slot index (0 trade, 1 food, 2 other). It is set on every tap and read later by
     * onActivityResult and by both _Audit and its response callback, so it must still hold the
     * tapped slot when those run.
     */
    private int imageViewType = 0;
    /**
     * Local file path per slot, where an empty string means no photo has been picked yet for that
     * certificate.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_ification_result);
        // Three placeholders make get and set by index 0 to 2 valid from the start; without them
        // the first imagePaths.get in onClick would throw.
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        // Views are bound before the request starts, because the response callback writes straight
        // into them.
        initView();
        _GetCertInfo();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        tradState = (TextView) findViewById(R.id.tradState);
        tradRemark = (TextView) findViewById(R.id.tradRemark);
        btnSubmit1 = (Button) findViewById(R.id.btnSubmit1);
        btnSubmit1.setOnClickListener(this);
        foodState = (TextView) findViewById(R.id.foodState);
        foodRemark = (TextView) findViewById(R.id.foodRemark);
        btnSubmit2 = (Button) findViewById(R.id.btnSubmit2);
        btnSubmit2.setOnClickListener(this);
        btnSubmit3 = (Button) findViewById(R.id.btnSubmit3);
        btnSubmit3.setOnClickListener(this);
        tradNo = (TextView) findViewById(R.id.tradNo);
    }

    /**
     * Passed to the picker through ImageConfig and matched again in onActivityResult to recognise
     * its result.
     */
    private static final int PHOTO_REQUESE = 1;

    @Override
    public void onClick(View v) {
        // Image taps always open the picker. Submit taps open it only when the slot has no path
        // yet, and otherwise post the stored photo via _Audit.
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit2:
                imageViewType = 1;
                if (TextUtils.isEmpty(imagePaths.get(imageViewType))) {
                    getPhoto();
                    return;
                }
                _Audit();
                break;
            case R.id.imageView1:
                imageViewType = 0;
                getPhoto();
                break;
            case R.id.imageView2:
                imageViewType = 1;
                getPhoto();
                break;
            case R.id.imageView3:
                imageViewType = 2;
                getPhoto();
                break;
            case R.id.btnSubmit1:
                imageViewType = 0;
                // Example: the first tap on btnSubmit1 with imagePaths[0] still empty opens the
                // picker; after a photo is chosen, the next tap reaches _Audit.
                if (TextUtils.isEmpty(imagePaths.get(imageViewType))) {
                    getPhoto();
                    return;
                }
                _Audit();
                break;
            case R.id.btnSubmit3:
                imageViewType = 2;
                if (TextUtils.isEmpty(imagePaths.get(imageViewType))) {
                    getPhoto();
                    return;
                }
                _Audit();
                break;
        }
    }

    /**
     * Builds a single-select picker that offers the camera and saves shots under
     * Constants.PHOTO_SAVE_PATH; the choice comes back through onActivityResult with
     * PHOTO_REQUESE.
     */
    public void getPhoto() {
        ImageConfig imageConfig = new ImageConfig.Builder(
                new GlideLoader())
                .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                .titleTextColor(ContextCompat.getColor(this, R.color.white))
                .singleSelect()
                .filePath(Constants.PHOTO_SAVE_PATH)
                .showCamera()
                .requestCode(PHOTO_REQUESE)
                .build();
        ImageSelector.open(this, imageConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a null Intent is ignored, leaving the slot and
        // image unchanged.
        if (requestCode == PHOTO_REQUESE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(pathList)) {
                // The picker is set to single select, so only the first path is used.
                String path = pathList.get(0);
                if (!TextUtils.isEmpty(path)) {
                    switch (imageViewType) {
                        case 0:
                            GlideLoader.loadIntoUseFitWidth(this, path, R.drawable.yingyezhizhao, imageView1);
                            break;
                        case 1:
                            GlideLoader.loadIntoUseFitWidth(this, path, R.drawable.shipingjingying, imageView2);
                            break;
                        case 2:
                            GlideLoader.loadIntoUseFitWidth(this, path, R.drawable.qita, imageView3);
                            break;
                    }
                    // The path is stored under the slot chosen before the picker opened. That is
                    // what later makes a submit tap post instead of reopening the picker.
                    imagePaths.set(imageViewType, path);
                }
            }
        }
    }

    /**
     * Gson model for the GetCertInfo reply. Field names must match the JSON keys, and the states
     * are string codes compared as "0" to "3".
     */
    private class Response {
        private String code;
        private String message;
        private String tradCert;
        private String tradState;
        private String tradRemark;
        private String foodCert;
        private String foodState;
        private String foodRemark;
        private String otherCert;
        private String tradNo;
        public String getCode() {
            return code;
        }
        public void setCode(String code) {
            this.code = code;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
        public String getTradCert() {
            return tradCert;
        }
        public void setTradCert(String tradCert) {
            this.tradCert = tradCert;
        }
        public String getTradState() {
            return tradState;
        }
        public void setTradState(String tradState) {
            this.tradState = tradState;
        }
        public String getTradRemark() {
            return tradRemark;
        }
        public void setTradRemark(String tradRemark) {
            this.tradRemark = tradRemark;
        }
        public String getFoodCert() {
            return foodCert;
        }
        public void setFoodCert(String foodCert) {
            this.foodCert = foodCert;
        }
        public String getFoodState() {
            return foodState;
        }
        public void setFoodState(String foodState) {
            this.foodState = foodState;
        }
        public String getFoodRemark() {
            return foodRemark;
        }
        public void setFoodRemark(String foodRemark) {
            this.foodRemark = foodRemark;
        }
        public String getOtherCert() {
            return otherCert;
        }
        public void setOtherCert(String otherCert) {
            this.otherCert = otherCert;
        }
        public String getTradNo() {
            return tradNo;
        }
        public void setTradNo(String tradNo) {
            this.tradNo = tradNo;
        }
    }

    /**
     * Fetches the store's current certificate data and renders both state blocks and all three
     * images. A loading dialog covers the request and is dismissed on both success and error.
     */
    private void _GetCertInfo() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        Map<String, String> map = new HashMap<>();
        map.put("action", "GetCertInfo");
        map.put("storeId", UserUitls.getStoreId());
        Xutils.getInstance().post("https://www.store-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                // Gson returns null for an empty body, which the next line treats as nothing to
                // show.
                Response response = new Gson().fromJson(result, Response.class);
                if (response == null) return;
                // Only code "1" updates the screen; any other code leaves the layout as it was
                // inflated.
                if("1".equals(response.getCode())){
                    tradNo.setText(response.getTradNo());
                    String resultMessage = "";
                    // Defaults apply when the state is empty or matches no case: an empty label
                    // with the in-progress icon, and the image still tappable.
                    int drawable = R.drawable.renzhengzhong;
                    if(!TextUtils.isEmpty(response.getTradState())){
                        switch (response.getTradState()){
                            // State "0" only locks the image; the label stays empty with the
                            // default icon.
                            case "0": imageView1.setEnabled(false); break;
                            case "1":
                                resultMessage = "认证失败";
                                drawable = R.drawable.renzhengshibai;
                                // Only a failed state reveals the resubmit button, so the user can
                                // pick a new photo and send it again.
                                btnSubmit1.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                resultMessage = "认证成功";
                                imageView1.setEnabled(false);
                                drawable = R.drawable.renzheng; break;
                            case "3":
                                resultMessage = "认证中";
                                imageView1.setEnabled(false);
                                drawable = R.drawable.renzhengzhong; break;
                        }
                    }
                    tradState.setText(resultMessage);
                    tradState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(StoreIdentificationResultActivity.this,
                            drawable),null, null, null);
                    // The certificate value is treated as a path on the API host and appended to
                    // it; the slot's default drawable is passed alongside.
                    GlideLoader.loadIntoUseFitWidth(StoreIdentificationResultActivity.this,
                            "https://www.store-api.example"+response.getTradCert(), R.drawable.yingyezhizhao, imageView1);
                    // The remark view is only made visible here, when the server sends a non-empty
                    // remark.
                    if(!TextUtils.isEmpty(response.getTradRemark())){
                        tradRemark.setVisibility(View.VISIBLE);
                        tradRemark.setText(response.getTradRemark());
                    }
                    // the food licence state starts fresh, independent of the trade licence state
                    resultMessage = "";
                    // Reset together with resultMessage so a trade icon cannot carry over; for
                    // example, a trade state "1" followed by an empty food state still gives the
                    // default icon.
                    drawable = R.drawable.renzhengzhong;
                    if(!TextUtils.isEmpty(response.getFoodState())){
                        switch (response.getFoodState()){
                            case "0": imageView2.setEnabled(false); break;
                            case "1":
                                resultMessage = "认证失败";
                                drawable = R.drawable.renzhengshibai;
                                btnSubmit2.setVisibility(View.VISIBLE);
                                break;
                            case "2":
                                resultMessage = "认证成功";
                                imageView2.setEnabled(false);
                                drawable = R.drawable.renzheng; break;
                            case "3":
                                resultMessage = "认证中";
                                drawable = R.drawable.renzhengzhong;
                                imageView2.setEnabled(false);
                                break;
                        }
                    }
                    foodState.setText(resultMessage);
                    foodState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(StoreIdentificationResultActivity.this,
                            drawable),null, null, null);
                    GlideLoader.loadIntoUseFitWidth(StoreIdentificationResultActivity.this,
                            "https://www.store-api.example"+response.getFoodCert(), R.drawable.shipingjingying, imageView2);
                    if(!TextUtils.isEmpty(response.getFoodRemark())){
                        foodRemark.setVisibility(View.VISIBLE);
                        foodRemark.setText(response.getFoodRemark());
                    }
                    // The other certificate has no state or remark in this reply; only its image
                    // is loaded.
                    GlideLoader.loadIntoUseFitWidth(StoreIdentificationResultActivity.this,
                            "https://www.store-api.example"+response.getOtherCert(), R.drawable.qita, imageView3);
                }
            }
            @Override
            public void onError(Throwable ex) {
                // On error only the dialog closes, and the views keep their layout defaults.
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the current slot's photo as Base64 with an action chosen by imageViewType and the
     * store id. On success it switches that slot's label to the in-progress state.
     */
    private void _Audit() {
        String base64 = "";
        try {
            // If encoding throws, the trace is printed and base64 stays the empty string, which is
            // then posted.
            base64 = FileUtil.encodeBase64File(imagePaths.get(imageViewType));
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Map<String, String> map = new HashMap<>();
        switch (imageViewType) {
            case 0:
                // The trade number comes from the TextView filled by _GetCertInfo. When it is
                // empty, a toast is shown and the method returns before any dialog or request.
                String tradno = tradNo.getText().toString();
                if (TextUtils.isEmpty(tradno)) {
                    ToastHelper.getInstance()._toast("营业执照编号");
                    return;
                }
                map.put("action", "TradCertAudit");
                map.put("tradCert", base64);
                map.put("tradNo", tradno);
                break;
            case 1:
                map.put("action", "FoodCertAudit");
                map.put("foodCert", base64);
                break;
            case 2:
                map.put("action", "OtherCertAudit");
                map.put("otherCert", base64);
                break;
        }
        // Added after the switch, so every action carries the store id.
        map.put("storeId", UserUitls.getStoreId());
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // Same endpoint as GetCertInfo; the action key chooses the operation.
        Xutils.getInstance().post("https://www.store-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                dialog.dismiss();
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                if (response == null) return;
                // As with the info request, only code "1" changes the screen.
                if ("1".equals(response.getCode())) {
                    String resultMessage = "认证中";
                    int drawable = R.drawable.renzhengzhong;
                    // imageViewType is read when the response arrives, not when the request was
                    // sent. For slot 2 no label changes here; only the preference and toast below
                    // apply.
                    switch (imageViewType){
                        case 0:
                            tradState.setText(resultMessage);
                            tradState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(StoreIdentificationResultActivity.this,
                                    drawable),null, null, null);
                            // The local file just submitted is shown again, and the old server
                            // remark is hidden because it belonged to the earlier submission.
                            GlideLoader.loadIntoUseFitWidth(StoreIdentificationResultActivity.this, imagePaths.get(imageViewType), R.drawable.yingyezhizhao, imageView1);
                            tradRemark.setVisibility(View.GONE); break;
                        case 1:
                            foodState.setText(resultMessage);
                            foodState.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(StoreIdentificationResultActivity.this,
                                    drawable),null, null, null);
                            GlideLoader.loadIntoUseFitWidth(StoreIdentificationResultActivity.this, imagePaths.get(imageViewType), R.drawable.shipingjingying, imageView2);
                            foodRemark.setVisibility(View.GONE);
                            break;
                    }
                    // Saves the in-progress label under "isStoreReal" in shared preferences, for
                    // any slot, after each successful submission.
                    SharePreUtil.putString(StoreIdentificationResultActivity.this,"isStoreReal","认证中");
                    // The server's message is shown as the toast for the successful submission.
                    ToastHelper.getInstance()._toast(response.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex) {
                // A failed request only closes the dialog; the slot path stays set, so the next
                // submit tap posts the same photo again.
                dialog.dismiss();
            }
        });
    }
}
