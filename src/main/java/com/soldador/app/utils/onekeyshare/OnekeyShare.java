package com.soldador.app.utils.onekeyshare;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.soldador.app.utils.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * One-key share of a link to WeChat friends, WeChat Moments, QQ or QZone.
 * <p>
 * WeChat shares go through the WeChat open SDK as a web page (url, title, text, and the image at
 * imageUrl as thumbnail). QQ and QZone have no SDK here; they get the text and titleUrl through
 * the system share of their app. The callback hears onComplete once the share was handed to the
 * app, onError when the app is missing or refused it, onCancel when the edit step is cancelled.
 * <p>
 * With setPlatform the share goes to that platform at once; without, a list of the platforms and
 * of the customer entries is shown first. Unless silent, the text can be edited before it goes.
 */
public class OnekeyShare {

    /** The platform action code of a share. */
    private static final int ACTION_SHARE = 9;
    private static final int THUMB_SIZE = 120;
    private static final String PACKAGE_QQ = "com.tencent.mobileqq";
    private static final String PACKAGE_QZONE = "com.qzone";

    private boolean silent;
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private PlatformActionListener callback;
    private final List<CustomerLogo> customers = new ArrayList<>();

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * The look of the list and edit dialogs. CLASSIC, the plain system dialogs, is the only one,
     * so there is nothing to switch.
     */
    public void setTheme(OnekeyShareTheme theme) {
    }

    /**
     * Shares here never sign in on the platform (neither through its app, SSO, nor a web page),
     * so there is nothing to disable.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The link shared to QQ and QZone. */
    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The image shown with a WeChat share, loaded from the network. */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /** The link shared to WeChat. */
    public void setUrl(String url) {
        this.url = url;
    }

    /** Added to a QZone share when not empty. */
    public void setComment(String comment) {
        this.comment = comment;
    }

    /** The site named at the end of a QZone share. */
    public void setSite(String site) {
        this.site = site;
    }

    /** The site's link, given after its name in a QZone share. */
    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * An extra entry of the platform list: its icon and label, and what a tap on it does.
     */
    public void setCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customers.add(new CustomerLogo(logo, label, listener));
    }

    public void show(Context context) {
        if (platform != null) {
            edit(context, platform);
        } else {
            showPlatformList(context);
        }
    }

    private void showPlatformList(final Context context) {
        final String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, QZone.NAME};
        final List<String> labels = new ArrayList<>();
        final List<Drawable> icons = new ArrayList<>();
        labels.add("微信好友");
        labels.add("微信朋友圈");
        labels.add("QQ");
        labels.add("QQ空间");
        for (int i = 0; i < names.length; i++) {
            icons.add(null);
        }
        for (CustomerLogo customer : customers) {
            labels.add(customer.label);
            icons.add(customer.logo == null ? null : new BitmapDrawable(context.getResources(), customer.logo));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                Drawable icon = icons.get(position);
                if (icon != null) {
                    int size = (int) (view.getTextSize() * 2);
                    icon.setBounds(0, 0, size, size);
                }
                view.setCompoundDrawables(icon, null, null, null);
                return view;
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which < names.length) {
                            edit(context, names[which]);
                        } else {
                            customers.get(which - names.length).listener
                                    .onClick(((AlertDialog) dialog).getListView());
                        }
                    }
                })
                .show();
    }

    /**
     * Unless silent, the text is offered for editing first.
     */
    private void edit(final Context context, final String name) {
        if (silent) {
            share(context, name);
            return;
        }
        final EditText input = new EditText(context);
        input.setText(text);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        text = input.getText().toString();
                        share(context, name);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onCancel(platformOf(name), ACTION_SHARE);
                        }
                    }
                })
                .show();
    }

    private void share(Context context, String name) {
        if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
            shareToWechat(context, name);
        } else if (QQ.NAME.equals(name)) {
            shareToApp(context, name, PACKAGE_QQ, join(title, text, titleUrl));
        } else {
            String siteLine = TextUtils.isEmpty(site) ? null : site + (TextUtils.isEmpty(siteUrl) ? "" : " " + siteUrl);
            shareToApp(context, name, PACKAGE_QZONE, join(title, text, comment, titleUrl, siteLine));
        }
    }

    private void shareToWechat(final Context context, final String name) {
        final IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.APP_ID, true);
        api.registerApp(Constants.APP_ID);
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onError(platformOf(name), ACTION_SHARE, new IllegalStateException("微信未安装"));
            }
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            sendToWechat(api, name, null);
            return;
        }
        Glide.with(context.getApplicationContext()).load(imageUrl).asBitmap()
                .into(new SimpleTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        sendToWechat(api, name, resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // The share still goes, without a picture.
                        sendToWechat(api, name, null);
                    }
                });
    }

    private void sendToWechat(IWXAPI api, String name, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = text;
        if (thumb != null) {
            Bitmap scaled = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, 85, out);
            message.thumbData = out.toByteArray();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = WechatMoments.NAME.equals(name)
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean sent = api.sendReq(req);
        if (callback != null) {
            if (sent) {
                callback.onComplete(platformOf(name), ACTION_SHARE, new HashMap<String, Object>());
            } else {
                callback.onError(platformOf(name), ACTION_SHARE, new IllegalStateException("微信分享失败"));
            }
        }
    }

    private void shareToApp(Context context, String name, String packageName, String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (callback != null) {
                callback.onComplete(platformOf(name), ACTION_SHARE, new HashMap<String, Object>());
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platformOf(name), ACTION_SHARE, e);
            }
        }
    }

    /** The non-empty parts, one a line. */
    private static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (builder.length() > 0) {
                    builder.append("\n");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private static Platform platformOf(String name) {
        if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (QZone.NAME.equals(name)) {
            return new QZone();
        }
        return new Wechat();
    }

    private static class CustomerLogo {
        final Bitmap logo;
        final String label;
        final View.OnClickListener listener;

        CustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
            this.logo = logo;
            this.label = label;
            this.listener = listener;
        }
    }
}
