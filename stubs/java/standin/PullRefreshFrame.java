/* Shared base of the stand-ins for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout) and SmartRefreshLayout (com.scwang.smartrefresh.layout), libraries not served by any registry here; it belongs to neither library. */
package standin;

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

/**
 * A FrameLayout around one scrolling child (the content) with the gestures of a pull-to-refresh
 * layout. Pulling down while the content is at its top brings the header in (the content moves
 * down with it, by {@link #contentOffset}); letting go calls {@link #onRelease}. Dragging up
 * while the content is at its bottom, or, when {@link #autoLoads}, scrolling it to the bottom,
 * calls {@link #startLoadMore}. The subclass decides when each may happen and what follows.
 */
public abstract class PullRefreshFrame extends FrameLayout {

    protected final float density;
    /** Header height in px; a pull past it counts as a refresh. */
    protected float headerHeight;
    /** Farthest the header can be pulled, in px. */
    protected float maxPull;
    /** How far the header is pulled in now, in px. */
    protected float offset;

    private final int touchSlop;
    private final ProgressBar footer;
    private View header;
    private boolean dragging;
    private float downY;
    private ValueAnimator animator;

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View content = content();
            if (autoLoads() && canLoad() && canScroll(content, -1) && !canScroll(content, 1)) {
                startLoadMore();
            }
        }
    };

    protected PullRefreshFrame(Context context, AttributeSet attrs, float headerHeightDp, float maxPullDp) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
        headerHeight = headerHeightDp * density;
        maxPull = maxPullDp * density;
        footer = new ProgressBar(context);
        footer.setVisibility(GONE);
    }

    /** The header shown until the caller sets one. */
    protected abstract View defaultHeader();

    /** Whether a pull-down may start now. */
    protected abstract boolean canPull();

    /** Whether a load-more may start now. */
    protected abstract boolean canLoad();

    /** Whether scrolling the content to its bottom starts a load-more. */
    protected abstract boolean autoLoads();

    /** The finger left after a pull; {@link #offset} tells how far. */
    protected abstract void onRelease();

    protected abstract void startLoadMore();

    /** Where the content sits for a header offset; the header pushes it down by default. */
    protected float contentOffset(float headerOffset) {
        return headerOffset;
    }

    /** The header moved to {@link #offset}, under the finger or animated. */
    protected void onMoved(boolean isDragging) {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int size = (int) (36 * density);
        addView(footer, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        if (header == null) {
            setHeader(defaultHeader());
        }
    }

    protected void setHeader(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) headerHeight, Gravity.TOP));
        moveTo(offset, false);
    }

    protected void setHeaderHeightDp(float dp) {
        headerHeight = dp * density;
        if (header != null) {
            header.getLayoutParams().height = (int) headerHeight;
            header.requestLayout();
        }
    }

    protected void showFooter(boolean show) {
        footer.setVisibility(show ? VISIBLE : GONE);
        footer.bringToFront();
    }

    protected void animateTo(float target) {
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
        if (header != null) {
            header.setVisibility(offset > 0 ? VISIBLE : GONE);
            header.setTranslationY(Math.min(offset, headerHeight) - headerHeight);
        }
        View content = content();
        if (content != null) {
            content.setTranslationY(contentOffset(offset));
        }
        onMoved(isDragging);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                return handleMove(ev.getY());
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveTo(Math.max(0, Math.min(maxPull, (ev.getY() - downY) / 2)), true);
                } else {
                    handleMove(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts a pull (returns true) or a load-more from a finger move to y. */
    private boolean handleMove(float y) {
        float dy = y - downY;
        View content = content();
        if (dy > touchSlop && canPull() && !canScroll(content, -1)) {
            dragging = true;
            downY = y;
            return true;
        }
        if (dy < -touchSlop && canLoad() && !canScroll(content, 1)) {
            startLoadMore();
        }
        return false;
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
