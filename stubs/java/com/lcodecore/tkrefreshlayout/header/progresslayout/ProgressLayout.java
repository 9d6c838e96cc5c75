/* Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), not served by any registry here: only the members this app calls. */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Header of a TwinklingRefreshLayout: a spinning progress circle whose colour steps through
 * the colour scheme while it is shown.
 */
public class ProgressLayout extends FrameLayout {

    private static final long COLOR_STEP_MS = 600;

    private final ProgressBar bar;
    private int[] colors = new int[0];
    private int colorIndex;

    private final Runnable nextColor = new Runnable() {
        @Override
        public void run() {
            if (colors.length == 0) {
                return;
            }
            bar.getIndeterminateDrawable().setColorFilter(colors[colorIndex % colors.length], PorterDuff.Mode.SRC_IN);
            colorIndex++;
            postDelayed(this, COLOR_STEP_MS);
        }
    };

    public ProgressLayout(Context context) {
        super(context);
        bar = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Colours (resource ids) the circle cycles through. */
    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        colorIndex = 0;
        removeCallbacks(nextColor);
        post(nextColor);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(nextColor);
        post(nextColor);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextColor);
        super.onDetachedFromWindow();
    }
}
