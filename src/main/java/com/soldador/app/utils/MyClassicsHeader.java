package com.soldador.app.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * 下拉刷新头部：转圈进度加提示文字，背景用主色，文字和进度用强调色。
 * The SmartRefreshLayout shows it while pulled down or refreshing; setters return this so they
 * can be chained.
 */
public class MyClassicsHeader extends LinearLayout implements RefreshHeader {
    private final ProgressBar progressBar;
    private final TextView titleText;

    public MyClassicsHeader(Context context) {
        this(context, null);
    }

    public MyClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(size, size));
        titleText = new TextView(context);
        titleText.setText("正在刷新...");
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = size / 2;
        addView(titleText, lp);
    }

    /**
     * 主色：头部背景
     */
    public MyClassicsHeader setPrimaryColorId(@ColorRes int colorId) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
        return this;
    }

    /**
     * 强调色：文字和进度
     */
    public MyClassicsHeader setAccentColorId(@ColorRes int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        titleText.setTextColor(color);
        progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        return this;
    }
}
