/*
 * Collects a real-name verification for the store: a name, an ID card number and three photos
 * (front, back, and one held in hand). Tapping a photo slot records its index in imageViewType and
 * opens the image picker. onActivityResult previews the picked image in that slot and passes the
 * path to ImageFileSelector, whose callback stores the compressed file path into imagePaths at the
 * same index. The OK button validates everything, Base64-encodes the three files and posts them
 * with the store id. On success it sets the local "isReal" flag to "3" and refreshes
 * StoreSettingActivity's live instance.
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
import com.soldador.app.utils.Validator;
import com.soldador.app.utils.Xutils;
import com.soldador.app.utils.image.ImageFileSelector;
import com.soldador.app.view.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实名认证
 */
public class UserIdentificationActivity extends BaseActivity implements View.OnClickListener {
    private EditText trueName, idCardNo;//真实姓名，身份证号
    private ImageView imageView1, imageView2, imageView3; //身份证正面 反面 以及手持身份证
    /**
     * Shared by onClick, onActivityResult and the compression callback. Both the preview slot and
     * the imagePaths index are chosen from it when those run.
     */
    private int imageViewType = 0;// 点击了哪个图片框的   0 代表第一张，1代表第二张，2代表第三张
    /**
     * Created once in compressWithL. Its onSuccess callback writes the compressed output path into
     * imagePaths.
     */
    private ImageFileSelector mImageFileSelector; // 图片压缩
    /**
     * Request code given to the picker and matched in onActivityResult to recognise its result.
     */
    private static final int PHOTO_REQUESE = 1; // 选择图片的RequseCode;
    /**
     * Holds exactly three entries, one per slot. Entries are replaced with set(index), never
     * appended, so the list must be pre-filled or set would throw IndexOutOfBoundsException.
     */
    private List<String> imagePaths = new ArrayList<>(); //照片的路径
    private static final String TAG = "UserIdentificationActivity";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_ification);
        // An empty string means the slot has no photo yet; _RealNameAudit tests for exactly this.
        imagePaths.add("");
        imagePaths.add("");
        imagePaths.add("");
        initView();
        // Must run before any picker result comes back, because onActivityResult calls doCompress
        // on mImageFileSelector.
        compressWithL();
    }

    @SuppressLint("LongLogTag")
    private void compressWithL() {
        mImageFileSelector = new ImageFileSelector(this);
        //设置返回图片尺寸
        mImageFileSelector.setOutPutImageSize(600, 1000);
        //设置图片监听
        mImageFileSelector.setCallback(new ImageFileSelector.Callback() {
            @Override
            public void onSuccess(String file) {
                // Only a non-empty output path replaces the slot. An empty path, or an error, just
                // logs and leaves the earlier value, possibly still empty.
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
        findViewById(R.id.btnCancel).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        trueName = (EditText) findViewById(R.id.trueName);
        idCardNo = (EditText) findViewById(R.id.idCardNo);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);

        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
            case R.id.btnCancel:
                finish();
                break;
            case R.id.btnOk:
                _RealNameAudit();
                break;
            case R.id.imageView1:
                imageViewType = 0;
                getPhoto();
                // 正面
                break;
            case R.id.imageView2:
                imageViewType = 1;
                getPhoto();
                // 反面
                break;
            case R.id.imageView3:
                imageViewType = 2;
                getPhoto();
                break;
        }
    }

    /**
     * 打开图片选择器（可拍照）获取图片
     */
    public void getPhoto() {
        // Single selection with the camera shown, saving under Constants.PHOTO_SAVE_PATH. The
        // chosen path returns through onActivityResult with PHOTO_REQUESE.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(ContextCompat.getColor(UserIdentificationActivity.this, R.color.app_red))
                .titleBgColor(ContextCompat.getColor(UserIdentificationActivity.this, R.color.app_red))
                .titleSubmitTextColor(ContextCompat.getColor(this, R.color.white))
                .titleTextColor(ContextCompat.getColor(this, R.color.white))
                .singleSelect() //单选 默认为多选
                .filePath(Constants.PHOTO_SAVE_PATH)
                .showCamera()//显示相机
                .requestCode(PHOTO_REQUESE)
                .build();
        ImageSelector.open(UserIdentificationActivity.this, imageConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so the slot keeps its earlier
        // preview and path.
        if (requestCode == PHOTO_REQUESE && resultCode == RESULT_OK && data != null) {
            // The picker returns a list under "select_result". With single selection only the
            // first entry is used.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(pathList)) {
                String path = pathList.get(0);
                if (!TextUtils.isEmpty(path)) {
                    // Each slot loads the picked file with its own placeholder drawable. An index
                    // outside 0 to 2 shows nothing but is still compressed.
                    switch (imageViewType) {
                        case 0:
                            GlideLoader.loadIntoUseFitWidth(this, path, R.drawable.paizhao_zhengmian, imageView1);
                            break;
                        case 1:
                            GlideLoader.loadIntoUseFitWidth(this, path, R.drawable.paizhao_fanmian, imageView2);
                            break;
                        case 2:
                            GlideLoader.loadIntoUseFitWidth(this, path, R.drawable.anli, imageView3);
                            break;
                    }
                    // The preview uses the original file, while imagePaths later receives the
                    // compressed output from the callback.
                    mImageFileSelector.doCompress(path);
                }
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure: name, ID number present,
     * Validator.isIDCard, then slots 0, 1 and 2 in turn, each with its own toast.
     */
    private void _RealNameAudit() {
        String name = trueName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastHelper.getInstance()._toast("请填写真实姓名");
            return;
        }

        String cardNo = idCardNo.getText().toString();
        if (TextUtils.isEmpty(cardNo)) {
            ToastHelper.getInstance()._toast("请填写身份证号码");
            return;
        }

        if (!Validator.isIDCard(cardNo)) {
            ToastHelper.getInstance()._toast("请检查身份证号码");
            return;
        }

        if (TextUtils.isEmpty(imagePaths.get(0))) {
            ToastHelper.getInstance()._toast("请上传身份证正面");
            return;
        }

        if (TextUtils.isEmpty(imagePaths.get(1))) {
            ToastHelper.getInstance()._toast("请上传身份证反面");
            return;
        }

        if (TextUtils.isEmpty(imagePaths.get(2))) {
            ToastHelper.getInstance()._toast("手持身份证");
            return;
        }
        String cardImgZ = "";
        String cardImgF = "";
        String CardImg = "";
        // An exception here is only logged and the request still goes out; any image not yet
        // encoded is sent as an empty string.
        try {
            cardImgZ = FileUtil.encodeBase64File(imagePaths.get(0));
            cardImgF = FileUtil.encodeBase64File(imagePaths.get(1));
            CardImg = FileUtil.encodeBase64File(imagePaths.get(2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("action", "RealNameAudit");
        map.put("storeId", UserUitls.getStoreId());
        map.put("trueName", name);
        map.put("cardNo", cardNo);
        map.put("cardImgZ", cardImgZ);
        map.put("cardImgF", cardImgF);
        map.put("cardImg", CardImg);
        // The loading dialog is dismissed in both onResponse and onError, so it never stays on
        // screen after the request ends.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage("");
        dialog.show();
        Xutils.getInstance().post("http://www.shop.example/webApi/Handler/loginApi.ashx", map, new Xutils.XCallBack() {
            @Override
            public void onResponse(String result) {
                MessageResponse response = new Gson().fromJson(result, MessageResponse.class);
                dialog.dismiss();
                if (response != null) {

                    // On code "1" the activity finishes, "isReal" is stored as "3" (the value
                    // UserIdentificationResultActivity shows as 认证中), and
                    // StoreSettingActivity.instence refreshes its grid if it is non-null. The
                    // server message is toasted whatever the code.
                    if ("1".equals(response.getCode())) {
                        finish();
                        SharePreUtil.putString(UserIdentificationActivity.this, "isReal", "3");
                        if (StoreSettingActivity.instence != null) {
                            StoreSettingActivity.instence.refreshGridView();
                        }
                    }
                    ToastHelper.getInstance()._toast(response.getMessage());


                }
            }

            @Override
            public void onError(Throwable ex) {
                dialog.dismiss();
            }
        });

    }

}
