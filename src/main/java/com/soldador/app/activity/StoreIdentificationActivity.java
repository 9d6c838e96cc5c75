/*
 * Collects a trade number and up to three certificate photos for a store and submits them for
 * certification. Each image view sets imageViewType before opening the picker. onActivityResult
 * previews the chosen file in the matching view and hands it to ImageFileSelector, whose callback
 * stores the compressed path in imagePaths at the slot imageViewType names. _storeCertAudit then
 * requires the number and the first photo, Base64-encodes the filled slots and posts them. On
 * success it records a pending status and asks the open settings screen to redraw.
 */
package com.soldador.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.soldador.app.utils.image.ImageFileSelector;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 *  门店认证
 */
public class StoreIdentificationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Request code passed to the picker and checked in onActivityResult, so results from other
     * requests are ignored.
     */
    private static final int PHOTO_REQUESE = 1;
    private ImageView imageView1,imageView2,imageView3;
    private EditText tradNo;
    private ImageFileSelector mImageFileSelector;
    /**
     * Slot index, 0 to 2, that the current pick belongs to. It is read both when previewing and
     * later when the compression callback stores the path.
     */
    private int imageViewType = 0;
    /**
     * Holds three entries once onCreate runs, with an empty string meaning no photo for that slot.
     * Index 0 is required on submit; 1 and 2 are optional.
     */
    private List<String> imagePaths = new ArrayList<>();
    private String TAG = "StoreIdentificationActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_ification);
        // Pre-filling the three slots lets set(index, file) work; calling set on an empty list
        // would throw IndexOutOfBoundsException.
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        initView();
        compressWithL();
    }

    @SuppressLint("LongLogTag")
    private void compressWithL() {
        mImageFileSelector = new ImageFileSelector(this);
        mImageFileSelector.setOutPutImageSize(600, 1000);
        mImageFileSelector.setCallback(new ImageFileSelector.Callback() { // 压缩后的图片回调

            @Override
            public void onSuccess(String file) {
                // Only a non-empty path replaces the slot; otherwise the previous path, or the
                // empty string, stays.
                if (!TextUtils.isEmpty(file)) {
                    imagePaths.set(imageViewType, file);
                } else {
                    Log.e(TAG + "编辑： ", "  图片文件未找到。。。。");
                }
            }

            @Override
            public void onError() {
                Log.e(TAG + "编辑： ", "  图片文件未找到。。。。");
            }
        });
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        tradNo = findViewById(R.id.tradNo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnOk: {
                _storeCertAudit();
                break;
            }
            case R.id.imageView1:
                // Each image view records its slot before getPhoto, so the later result is routed
                // to the right view and list index.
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
        }
    }

    public void getPhoto() {
        // singleSelect means at most one path comes back, which onActivityResult reads as index 0.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                // 设置标题栏颜色
                .steepToolBarColor(ContextCompat.getColor(this, R.color.app_red))
                // 设置标题栏背景颜色
                .titleBgColor(ContextCompat.getColor(this, R.color.app_red))
                // 设置完成按钮文字颜色
                .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                // 设置标题栏文字颜色
                .titleTextColor(ContextCompat.getColor(this, R.color.white)).singleSelect()
                // 图片存放路径
                .filePath(Constants.PHOTO_SAVE_PATH)
                // 开启拍照功能
                .showCamera().requestCode(PHOTO_REQUESE)
                .build();
        ImageSelector.open(this, imageConfig);   // 开启图片选择器
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_REQUESE && resultCode == RESULT_OK) {
            if (data != null) {

                // The picker returns its selection as a string list under the select_result key.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                // 结果
                if (!ListUtils.isEmpty(pathList)) {
                    String path = pathList.get(0);
                    if (!TextUtils.isEmpty(path)) {
                        switch (imageViewType){
                            case 0:
                                GlideLoader.loadIntoUseFitWidth(this, path,
                                        R.drawable.yingyezhizhao, imageView1);
                                break;
                            case 1:
                                GlideLoader.loadIntoUseFitWidth(this, path,
                                        R.drawable.shipingjingying, imageView2);
                                break;
                            case 2:
                                GlideLoader.loadIntoUseFitWidth(this, path,
                                        R.drawable.qita, imageView3);
                                break;
                        }
                        // imagePaths is updated only through the compression callback, never with
                        // this raw path, so the submitted file is the compressed one.
                        mImageFileSelector.doCompress(path);
                    }
                }
            }

        }
    }



    private void _storeCertAudit() {
        String tradno = tradNo.getText().toString();
        // Checks run in order, so a missing number is reported before a missing first photo; slots
        // 1 and 2 never block submission.
        if (TextUtils.isEmpty(tradno)) {
            ToastHelper.getInstance()._toast("营业执照编号");
        } else if (TextUtils.isEmpty(imagePaths.get(0))) {
            ToastHelper.getInstance()._toast("未选择营业执照照片");
        } else {
            String tradCert = "";
            String foodCert = "";
            String otherCert = "";
            // Optional slots left empty go out as empty strings, so the request always carries all
            // three certificate keys.
            try {
                tradCert = FileUtil.encodeBase64File(imagePaths.get(0));
                if (!TextUtils.isEmpty(imagePaths.get(1))) {
                    foodCert = FileUtil.encodeBase64File(imagePaths.get(1));
                }
                if (!TextUtils.isEmpty(imagePaths.get(2))) {
                    otherCert = FileUtil.encodeBase64File(imagePaths.get(2));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> map = new HashMap<>();
            map.put("action", "storeCertAudit");
            map.put("storeId", UserUitls.getStoreId());
            map.put("tradCert", tradCert);
            map.put("foodCert", foodCert);
            map.put("otherCert", otherCert);
            map.put("tradNo", tradno);

            // A new dialog is created for each submit and dismissed in both callbacks.
            final LoadingDialog dialog = new LoadingDialog(this);
            dialog.setMessage("");
            dialog.show();

            Xutils.getInstance().post("http://shop-api.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
                @Override
                public void onResponse(String result) {
                    MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                    dialog.dismiss();
                    if (response != null) {

                        if ("1".equals(response.getCode())) {
                            // On success the screen closes and the isStoreReal preference is set
                            // to the pending-status label. The static
                            // StoreSettingActivity.instence, when not null, then refreshes its
                            // grid to show it. The server message is toasted whatever the code.
                            finish();
                            SharePreUtil.putString(StoreIdentificationActivity.this, "isStoreReal", "认证中");
                            if (StoreSettingActivity.instence != null) {
                                StoreSettingActivity.instence.refreshGridView();
                            }
                        }
                        ToastHelper.getInstance()._toast(response.getMessage());
                    }

                }

                @Override
                public void onError(Throwable ex) {
                    // On a network failure only the dialog is closed; the screen stays open with
                    // its inputs, so the user can submit again.
                    dialog.dismiss();
                }
            });

        }
    }
}
