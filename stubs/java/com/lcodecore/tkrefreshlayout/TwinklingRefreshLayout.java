/* Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), not served by any registry here: only the members this app calls. */
package com.lcodecore.tkrefreshlayout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

/**
 * A FrameLayout around one scrolling child (the content). Pulling down while the content is at
 * its top shows the header; letting go past the header height starts a refresh. Dragging up
 * while the content is at its bottom, or (with auto load-more) scrolling to the bottom, starts a
 * load-more. The listener is told of each start; the caller ends them with
 * {@link #finishRefreshing()} and {@link #finishLoadmore()}.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private final float density;
    private final ProgressBar footer;
    private View header;
    private RefreshListenerAdapter listener;

    private float headerHeight;
    private float maxHeadHeight;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean floatRefresh;

    private boolean refreshing;
    private boolean loading;
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (autoLoadMore && canLoadMore() && canScroll(content, -1) && !canScroll(content, 1)) {
                startLoadMore();
            }
        }
    };

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        headerHeight = 60 * density;
        maxHeadHeight = 120 * density;
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (36 * density);
        addView(footer, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (header == null) {
            setHeaderView(new ProgressLayout(getContext()));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** The view shown above the content while pulled down or refreshing. */
    public void setHeaderView(View headerView) {
        if (header != null) {
            removeView(header);
        }
        header = headerView;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headerHeight, Gravity.TOP));
        moveTo(offset);
    }

    /** Header height in dp; a pull past it starts a refresh. */
    public void setHeaderHeight(float headerHeightDp) {
        headerHeight = headerHeightDp * density;
        if (header != null) {
            header.getLayoutParams().height = (int) headerHeight;
            header.requestLayout();
        }
    }

    /** Farthest the header can be pulled, in dp. */
    public void setMaxHeadHeight(float maxHeadHeightDp) {
        maxHeadHeight = maxHeadHeightDp * density;
    }

    /** With true the header floats over the content instead of pushing it down. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /** This stand-in has no over-scroll bounce, so there is no over-scroll header to show. */
    public void setOverScrollRefreshShow(boolean show) {
    }

    /** This stand-in has no over-scroll bounce, so the height has nothing to limit. */
    public void setOverScrollHeight(float overScrollHeightDp) {
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        this.enableLoadmore = enableLoadmore;
    }

    /** With true a load-more also starts when the content is scrolled to its bottom. */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Shows the header and tells the listener to refresh (posted, so a listener set later in the same pass is used). */
    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshing = true;
                animateTo(headerHeight);
                if (listener != null) {
                    listener.onRefresh(TwinklingRefreshLayout.this);
                }
            }
        });
    }

    /** Shows the footer and tells the listener to load more. */
    public void startLoadMore() {
        loading = true;
        footer.setVisibility(VISIBLE);
        footer.bringToFront();
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        animateTo(0);
    }

    public void finishLoadmore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                return handleMove(ev.getY());
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(Math.max(0, Math.min(maxHeadHeight, (ev.getY() - downY) / 2)));
                } else {
                    handleMove(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight) {
                        refreshing = true;
                        animateTo(headerHeight);
                        if (listener != null) {
                            listener.onRefresh(this);
                        }
                    } else {
                        animateTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a pull (returns true) or a load-more from a finger move to y. */
    private boolean handleMove(float y) {
        float dy = y - downY;
        View content = content();
        if (dy > touchSlop && enableRefresh && !refreshing && !loading && !canScroll(content, -1)) {
            dragging = true;
            downY = y;
            return true;
        }
        if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1)) {
            startLoadMore();
        }
        return false;
    }

    private boolean canLoadMore() {
        return enableLoadmore && !loading && !refreshing;
    }

    private void animateTo(float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
            header.setTranslationY(Math.min(offset, headerHeight) - headerHeight);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(floatRefresh ? 0 : offset);
        }
    }

    /** The caller's child: the first one that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    /** Whether v, or a visible view inside it, can still scroll in that direction (-1 up, 1 down). */
    private static boolean canScroll(View v, int direction) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return false;
        }
        if (v.canScrollVertically(direction)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
