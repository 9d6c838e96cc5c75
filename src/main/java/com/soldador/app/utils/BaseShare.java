package com.soldador.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.soldador.app.R;
import com.soldador.app.utils.onekeyshare.OnekeyShare;
import com.soldador.app.utils.onekeyshare.OnekeyShareTheme;

import java.util.HashMap;

/**
 * Builds bottom share popups and runs one-key shares through OnekeyShare.
 */
public class BaseShare {
	/**
	 * One static listener serves every share; the last one set receives all results.
	 */
	public static ShareListener listener;

	/**
	 * parentViewId is a layout inflated afresh only to anchor the popup; it is not the view on
	 * screen.
	 */
	public static void initSharePop(final Activity ctx, final int parentViewId, final ShareData shareData) {
		 final PopupWindow pop = new PopupWindow(ctx);
		 View popup_view = LayoutInflater.from(ctx).inflate(R.layout.share_pop_windows, null);
        View moreView = LayoutInflater.from(ctx).inflate(parentViewId, null);

		 final LinearLayout ll_popup=(LinearLayout)popup_view.findViewById(R.id.ll_popup);
		 pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 // A background drawable is needed for outside touches and back to dismiss the popup on
		 // older platform versions.
		 pop.setBackgroundDrawable(new BitmapDrawable());
		 pop.setFocusable(true);
		 pop.setOutsideTouchable(true);
		 pop.setContentView(popup_view);
		 RelativeLayout parent =(RelativeLayout)popup_view.findViewById(R.id.share_parent);

		 LinearLayout wechat = (LinearLayout) popup_view.findViewById(R.id.wechat);
		 LinearLayout wechatmoments = (LinearLayout) popup_view.findViewById(R.id.wechatmoments);
		 LinearLayout qq = (LinearLayout) popup_view.findViewById(R.id.qq);
		 LinearLayout qzone = (LinearLayout) popup_view.findViewById(R.id.qzone);
		 TextView share_cancel = (TextView) popup_view.findViewById(R.id.share_cancel);

		 // A tap on the share_parent layout dismisses the popup, as cancel does.
		 parent.setOnClickListener(new View.OnClickListener() {

			 @Override
			 public void onClick(View v) {
				 pop.dismiss();
				 ll_popup.clearAnimation();
			 }
		 });

		wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing starts before dismissal; showShare is called silent, so no edit page
				// appears.
				showShare(ctx, Wechat.NAME, false,shareData);
                pop.dismiss();
                ll_popup.clearAnimation();
			}
		});

		 wechatmoments.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 showShare(ctx, WechatMoments.NAME, false,shareData);
				 pop.dismiss();
				 ll_popup.clearAnimation();
			 }
		 });

		 qq.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 showShare(ctx, QQ.NAME, false,shareData);
				 pop.dismiss();
				 ll_popup.clearAnimation();
			 }
		 });

		 qzone.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 showShare(ctx, QZone.NAME, false,shareData);
				 pop.dismiss();
				 ll_popup.clearAnimation();
			 }
		 });

		 share_cancel.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 pop.dismiss();
				 ll_popup.clearAnimation();
			 }
		 });

		 //显示窗口
         Animation a = AnimationUtils.loadAnimation(ctx.getApplicationContext(), R.anim.activity_translate_in);
         // The slide-in animation runs on the panel, not the window; each dismissal clears it.
         ll_popup.startAnimation(a);
         pop.showAtLocation(moreView, Gravity.BOTTOM, 0, 0);
	}

	public static void showShare(Context context, String platformToShare, boolean showContentEdit, ShareData shareData){
		OnekeyShare oks = new OnekeyShare();
		// Every caller passes false, so shares go out silently without the edit page.
		oks.setSilent(!showContentEdit);
		if (platformToShare != null) {
			oks.setPlatform(platformToShare);
		}
		oks.setTheme(OnekeyShareTheme.CLASSIC);// 更改主题
		oks.disableSSOWhenAuthorize();

		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(shareData.getTitle());
		// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(shareData.getShareUrl());
		// text是分享文本，所有平台都需要这个字段
		oks.setText(shareData.getContent());
		// imageUrl是分享图片的网络地址，附加时间戳参数
		oks.setImageUrl(shareData.getLinkUrl()+"?a="+System.currentTimeMillis());
		// url仅在微信（包括好友和朋友圈）中使用
		oks.setUrl(shareData.getShareUrl());
		// comment是我对这条分享的评论，仅在人人网和QQ空间使用
		oks.setComment("");
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(context.getResources().getString(R.string.app_name) + "外卖");
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(shareData.getShareUrl());

		// Results go to the static listener as read when each callback fires, so it may change
		// after show.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				// i is the platform action code; it is only printed.
				System.out.print(i);
				if (listener!=null) {
					listener.onComplete();
				}
			}

			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				System.out.print(i);
				if (listener!=null) {
					listener.onError();
				}
			}

			@Override
			public void onCancel(Platform platform, int i) {
				System.out.print(i);
				if (listener!=null) {
					listener.onCancel();
				}
			}
		});
		Bitmap enableLogo = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
		String label = context.getResources().getString(R.string.app_name) + "外卖";
		// This local shadows the static listener; the callbacks above are declared earlier and
		// still use the field.
		View.OnClickListener listener = new View.OnClickListener() {
			public void onClick(View v) {

			}
		};
		// Adds an extra grid entry with the app icon and name plus 外卖; its click handler does
		// nothing.
		oks.setCustomerLogo(enableLogo, label, listener);

		// 启动分享GUI
		oks.show(context);
	}

	//提名分享
	public static void initShareNominatePop(final Activity ctx, final int parentViewId, final ShareData shareData) {
		final PopupWindow pop = new PopupWindow(ctx);
		View popup_view = LayoutInflater.from(ctx).inflate(R.layout.share_nominate_pop_windows, null);
		final View moreView = LayoutInflater.from(ctx).inflate(parentViewId, null);

		final LinearLayout ll_popup = (LinearLayout) popup_view.findViewById(R.id.ll_popup);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(popup_view);
		RelativeLayout parent = (RelativeLayout) popup_view.findViewById(R.id.share_parent);

		LinearLayout wechat = (LinearLayout) popup_view.findViewById(R.id.wechat);
		LinearLayout wechatmoments = (LinearLayout) popup_view.findViewById(R.id.wechatmoments);
		LinearLayout qq = (LinearLayout) popup_view.findViewById(R.id.qq);
		LinearLayout qzone = (LinearLayout) popup_view.findViewById(R.id.qzone);
		TextView share_cancel = (TextView) popup_view.findViewById(R.id.share_cancel);

		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		wechat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(ctx, Wechat.NAME, false, shareData);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		wechatmoments.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(ctx, WechatMoments.NAME, false, shareData);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(ctx, QQ.NAME, false, shareData);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		qzone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(ctx, QZone.NAME, false, shareData);
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		share_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		//显示窗口
		Animation a = AnimationUtils.loadAnimation(ctx.getApplicationContext(), R.anim.activity_translate_in);
		ll_popup.startAnimation(a);
		pop.showAtLocation(moreView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Replaces any previous listener; pass null to stop receiving results.
	 */
	public static void setShareListener(ShareListener shareListener) {
		listener = shareListener;
	}

	public interface ShareListener {
		void onComplete();

		void onError();

		void onCancel();
	}
}
