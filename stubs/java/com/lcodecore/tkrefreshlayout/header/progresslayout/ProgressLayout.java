/* Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), not served by any registry here: only the members this app calls. */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Header of a TwinklingRefreshLayout: a spinning progress circle in the colour scheme, taking
 * the scheme's next colour each time it comes into view.
 */
public class ProgressLayout extends FrameLayout {

    private final ProgressBar bar;
    private int[] colors = new int[0];
    private int colorIndex;

    public ProgressLayout(Context context) {
        super(context);
        bar = new ProgressBar(context);
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        addView(bar, new LayoutParams(size, size, Gravity.CENTER));
    }

    /** Colours (resource ids) the circle takes in turn. */
    public void setColorSchemeResources(int... colorResIds) {
        colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        colorIndex = 0;
        nextColor();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibility == VISIBLE) {
            nextColor();
        }
    }

    private void nextColor() {
        if (colors.length > 0) {
            bar.getIndeterminateDrawable().setColorFilter(colors[colorIndex++ % colors.length], PorterDuff.Mode.SRC_IN);
        }
    }
}
