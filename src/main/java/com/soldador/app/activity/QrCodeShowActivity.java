/*
 * Displays a QR code for the store link and lets the user share it. initView reads the qrCode,
 * qrImg, shareTitle and shareContent extras sent by PersonalActivity and builds ShareData from
 * them, prefixing both paths with the site host. initData encodes the same host-prefixed qrCode
 * path into a bitmap with ZxingUtils, compresses it to PNG bytes and hands them to Glide. Views
 * are injected by xUtils in onCreate before initView touches them.
 */
package com.soldador.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.utils.BaseShare;
import com.soldador.app.utils.ShareData;
import com.soldador.app.utils.ToastHelper;
import com.soldador.app.utils.ZxingUtils;

import java.io.ByteArrayOutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_qr_code)
public class QrCodeShowActivity extends BaseNewActivity implements View.OnClickListener {
    @ViewInject(R.id.btnBack)
    private ImageView btnBack;// 返回

    @ViewInject(R.id.qr_code)
    private ImageView qr_code;

    @ViewInject(R.id.share)
    private TextView share;

    /**
     * Path received as the "qrCode" extra; it becomes both the encoded QR content and the share
     * URL.
     */
    private String qrCodeStr;
    private Bitmap bitmap;
    private byte[] bytes;
    private Uri uri;
    private String shareTitle;
    private String shareContent;
    private ShareData shareData;
    private String qrImg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because btnBack and share are set only by this injection.
        x.view().inject(this);
        initView();
        SampleApplicationLike.getInstance().AddActivity(this);
        initData();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        share.setOnClickListener(this);
        qrCodeStr = getIntent().getStringExtra("qrCode");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareContent = getIntent().getStringExtra("shareContent");

        qrImg = getIntent().getStringExtra("qrImg");

        shareData = new ShareData();
        shareData.setTitle(shareTitle);
        shareData.setComment("");
        shareData.setContent(shareContent);
        // Share URL comes from the qrCode path and link URL from the qrImg path; a null extra
        // becomes the literal text "null" after string concatenation.
        shareData.setShareUrl("http://www.shop.example" + qrCodeStr);
        shareData.setLinkUrl("http://www.shop.example" + qrImg);
    }

    private void initData() {
        String s = "http://www.shop.example" + qrCodeStr;
        bitmap = ZxingUtils.createBitmap(s);
        ByteArrayOutputStream boas = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; the bytes are loaded through Glide
        // as a bitmap rather than set directly.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, boas);
        bytes = boas.toByteArray();
        Glide.with(mContext).load(bytes).asBitmap().into(qr_code);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnBack:// 返回
                finish();
                break;
            case R.id.share: // 分享
                // Each tap builds the share popup and then registers a fresh listener; the
                // callbacks only toast success, failure or cancellation.
                BaseShare.initShareNominatePop(QrCodeShowActivity.this, R.layout.activity_qr_code, shareData);
                BaseShare.setShareListener(new BaseShare.ShareListener() {
                    @Override
                    public void onComplete() {
                        ToastHelper.getInstance()._toast("分享成功");
                    }

                    @Override
                    public void onError() {
                        ToastHelper.getInstance()._toast("分享失败");
                    }

                    @Override
                    public void onCancel() {
                        ToastHelper.getInstance()._toast("取消分享");
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with AddActivity in onCreate so that the application's list does not keep a
        // finished screen.
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
