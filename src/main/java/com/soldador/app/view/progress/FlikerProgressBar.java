package com.soldador.app.view.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 下载进度条：圆角进度条，进度中间显示百分比，下载中有一道光带在已完成部分来回闪过，
 * 到 100 时显示“下载完成”并停止闪光。
 * setProgress takes a percentage from 0 to 100.
 */
public class FlikerProgressBar extends View {
    private static final int COLOR_PROGRESS = 0xFF40C4FF;
    private static final float MAX_PROGRESS = 100f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flikerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bgRect = new RectF();
    private final RectF progressRect = new RectF();
    private final float radius;
    private final float borderWidth;

    private float progress;
    /** 光带左边缘相对已完成部分的位置 0..1 */
    private float flikerOffset;
    private ValueAnimator flikerAnimator;

    public FlikerProgressBar(Context context) {
        this(context, null);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlikerProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = dp(4);
        borderWidth = dp(1);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(COLOR_PROGRESS);
        progressPaint.setColor(COLOR_PROGRESS);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        if (this.progress < MAX_PROGRESS) {
            startFliker();
        } else {
            stopFliker();
        }
        invalidate();
    }

    private void startFliker() {
        if (flikerAnimator != null && flikerAnimator.isRunning()) {
            return;
        }
        flikerAnimator = ValueAnimator.ofFloat(0f, 1f);
        flikerAnimator.setDuration(1200);
        flikerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flikerAnimator.setInterpolator(new LinearInterpolator());
        flikerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                flikerOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        flikerAnimator.start();
    }

    private void stopFliker() {
        if (flikerAnimator != null) {
            flikerAnimator.cancel();
            flikerAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFliker();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = borderWidth / 2f;
        bgRect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawRoundRect(bgRect, radius, radius, borderPaint);

        float progressWidth = (getWidth() - borderWidth * 2) * progress / MAX_PROGRESS;
        progressRect.set(borderWidth, borderWidth, borderWidth + progressWidth, getHeight() - borderWidth);
        if (progressWidth > 0) {
            canvas.drawRoundRect(progressRect, radius, radius, progressPaint);
            if (progress < MAX_PROGRESS) {
                drawFliker(canvas, progressWidth);
            }
        }
        drawText(canvas);
    }

    private void drawFliker(Canvas canvas, float progressWidth) {
        float bandWidth = Math.max(progressWidth / 3f, dp(20));
        float left = borderWidth - bandWidth + (progressWidth + bandWidth) * flikerOffset;
        LinearGradient gradient = new LinearGradient(left, 0, left + bandWidth, 0,
                new int[]{0x00FFFFFF, 0x88FFFFFF, 0x00FFFFFF}, null, Shader.TileMode.CLAMP);
        flikerPaint.setShader(gradient);
        canvas.save();
        canvas.clipRect(progressRect);
        canvas.drawRect(left, progressRect.top, left + bandWidth, progressRect.bottom, flikerPaint);
        canvas.restore();
    }

    private void drawText(Canvas canvas) {
        String text = progress >= MAX_PROGRESS ? "下载完成" : "下载中 " + (int) progress + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float x = getWidth() / 2f;
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        // 未覆盖部分用进度色，已覆盖部分用白色
        textPaint.setColor(COLOR_PROGRESS);
        canvas.drawText(text, x, baseline, textPaint);
        canvas.save();
        canvas.clipRect(progressRect);
        textPaint.setColor(0xFFFFFFFF);
        canvas.drawText(text, x, baseline, textPaint);
        canvas.restore();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
