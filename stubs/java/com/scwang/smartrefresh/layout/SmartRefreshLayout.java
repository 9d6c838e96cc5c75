/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), not served by any registry here: only the members this app calls. */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

import standin.PullRefreshFrame;

/**
 * A FrameLayout around one scrolling child. Pulling down while the child is at its top moves the
 * header in (reported through onHeaderMoving); letting go past the header height starts a
 * refresh. Reaching the bottom of the child, by scrolling or by dragging up, starts a load-more.
 * The caller ends them with finishRefresh / finishLoadMore. The footer callbacks name no
 * RefreshFooter (null), as no footer can be set here.
 */
public class SmartRefreshLayout extends PullRefreshFrame implements RefreshLayout {

    private RefreshHeader refreshHeader;
    private OnMultiPurposeListener listener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private RefreshState state = RefreshState.None;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 100, 200);
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
    }

    /** Header height in dp; a pull past it starts a refresh, and the pull stops at twice it. */
    public void setHeaderHeight(float heightDp) {
        setHeaderHeightDp(heightDp);
        maxPull = 2 * headerHeight;
    }

    /** Shows the header, when it is a View, in place of the default one. */
    public void setRefreshHeader(RefreshHeader header) {
        refreshHeader = header;
        if (header instanceof View) {
            setHeader((View) header);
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
                showFooter(false);
                SmartRefreshLayout.this.noMoreData = noMoreData;
                setState(RefreshState.None);
            }
        }, delayed);
        return this;
    }

    @Override
    protected View defaultHeader() {
        int size = (int) (36 * density);
        FrameLayout header = new FrameLayout(getContext());
        header.addView(new ProgressBar(getContext()), new LayoutParams(size, size, Gravity.CENTER));
        return header;
    }

    @Override
    protected boolean canPull() {
        return state == RefreshState.None;
    }

    @Override
    protected boolean canLoad() {
        return enableLoadMore && !noMoreData && state == RefreshState.None;
    }

    @Override
    protected boolean autoLoads() {
        return true;
    }

    @Override
    protected void onMoved(boolean isDragging) {
        if (isDragging) {
            setState(offset >= headerHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
        }
        if (listener != null) {
            listener.onHeaderMoving(refreshHeader, isDragging, offset / headerHeight, (int) offset, (int) headerHeight, (int) maxPull);
        }
    }

    @Override
    protected void onRelease() {
        if (offset < headerHeight) {
            animateTo(0);
            setState(RefreshState.None);
            return;
        }
        noMoreData = false;
        if (listener != null) {
            listener.onHeaderReleased(refreshHeader, (int) headerHeight, (int) maxPull);
        }
        setState(RefreshState.Refreshing);
        if (listener != null) {
            listener.onHeaderStartAnimator(refreshHeader, (int) headerHeight, (int) maxPull);
        }
        animateTo(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    protected void startLoadMore() {
        setState(RefreshState.Loading);
        showFooter(true);
        if (listener != null) {
            listener.onFooterStartAnimator(null, 0, 0);
            listener.onLoadMore(this);
        }
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        state = newState;
        if (oldState != newState && listener != null) {
            listener.onStateChanged(this, oldState, newState);
        }
    }
}
