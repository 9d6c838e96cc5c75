/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), not served by any registry here: only the members this app calls. */
package com.scwang.smartrefresh.layout;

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

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

/**
 * A FrameLayout around one scrolling child (the content). Pulling down while the content is at
 * its top moves the header in (reported through onHeaderMoving); letting go past the header
 * height starts a refresh. Reaching the bottom of the content, by scrolling or by dragging up,
 * starts a load-more. The caller ends them with finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int touchSlop;
    private final float density;
    private final ProgressBar footerView;
    private View headerView;
    private RefreshHeader refreshHeader;
    private OnMultiPurposeListener listener;

    private float headerHeight;
    private boolean enableLoadMore = true;
    private boolean noMoreData;

    private RefreshState state = RefreshState.None;
    private boolean dragging;
    private float downY;
    private float offset;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (canLoadMore() && canScroll(content, -1) && !canScroll(content, 1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        headerHeight = 100 * density;
        footerView = new ProgressBar(context);
        footerView.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (36 * density);
        addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (headerView == null) {
            FrameLayout defaultHeader = new FrameLayout(getContext());
            defaultHeader.addView(new ProgressBar(getContext()), new LayoutParams(size, size, Gravity.CENTER));
            setHeaderView(defaultHeader);
        }
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    /** Header height in dp; a pull past it starts a refresh. */
    public void setHeaderHeight(float heightDp) {
        headerHeight = heightDp * density;
        if (headerView != null) {
            headerView.getLayoutParams().height = (int) headerHeight;
            headerView.requestLayout();
        }
    }

    /** Shows the header, when it is a View, in place of the default one. */
    public void setRefreshHeader(RefreshHeader header) {
        refreshHeader = header;
        if (header instanceof View) {
            setHeaderView((View) header);
        }
    }

    public void setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
    }

    @Override
    public RefreshLayout finishRefresh(int delayed, final boolean success) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.RefreshFinish);
                if (listener != null) {
                    listener.onHeaderFinish(refreshHeader, success);
                }
                animateTo(0);
                setState(RefreshState.None);
            }
        }, delayed);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setState(RefreshState.LoadFinish);
                if (listener != null) {
                    listener.onFooterFinish(null, success);
                }
                footerView.setVisibility(GONE);
                SmartRefreshLayout.this.noMoreData = noMoreData;
                setState(RefreshState.None);
            }
        }, delayed);
        return this;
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
                    moveTo(Math.max(0, Math.min(maxDrag(), (ev.getY() - downY) / 2)), true);
                    setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    handleMove(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= headerHeight) {
                        if (listener != null) {
                            listener.onHeaderReleased(refreshHeader, (int) headerHeight, (int) maxDrag());
                        }
                        startRefresh();
                    } else {
                        animateTo(0);
                        setState(RefreshState.None);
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
        if (dy > touchSlop && state == RefreshState.None && !canScroll(content, -1)) {
            dragging = true;
            downY = y;
            return true;
        }
        if (dy < -touchSlop && canLoadMore() && !canScroll(content, 1)) {
            startLoadMore();
        }
        return false;
    }

    private void startRefresh() {
        noMoreData = false;
        setState(RefreshState.Refreshing);
        if (listener != null) {
            listener.onHeaderStartAnimator(refreshHeader, (int) headerHeight, (int) maxDrag());
        }
        animateTo(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        footerView.setVisibility(VISIBLE);
        footerView.bringToFront();
        if (listener != null) {
            listener.onFooterStartAnimator(null, footerView.getHeight(), footerView.getHeight());
            listener.onLoadMore(this);
        }
    }

    private boolean canLoadMore() {
        return enableLoadMore && !noMoreData && state == RefreshState.None;
    }

    private float maxDrag() {
        return 2 * headerHeight;
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (oldState != newState && listener != null) {
            listener.onStateChanged(this, oldState, newState);
        }
    }

    private void setHeaderView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headerHeight, Gravity.TOP));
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
                moveTo((Float) animation.getAnimatedValue(), false);
            }
        });
        animator.start();
    }

    private void moveTo(float newOffset, boolean isDragging) {
        offset = newOffset;
        if (headerView != null) {
            headerView.setVisibility(offset > 0 ? VISIBLE : GONE);
            headerView.setTranslationY(Math.min(offset, headerHeight) - headerHeight);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(offset);
        }
        if (listener != null) {
            listener.onHeaderMoving(refreshHeader, isDragging, offset / headerHeight, (int) offset, (int) headerHeight, (int) maxDrag());
        }
    }

    /** The caller's child: the first one that is neither the header nor the footer. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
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
