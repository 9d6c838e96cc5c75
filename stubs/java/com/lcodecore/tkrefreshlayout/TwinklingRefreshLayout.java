/* Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), not served by any registry here: only the members this app calls. */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import standin.PullRefreshFrame;

/**
 * A FrameLayout around one scrolling child. Pulling down while the child is at its top shows the
 * header; letting go past the header height starts a refresh. Dragging up while the child is at
 * its bottom, or (with auto load-more) scrolling it to the bottom, starts a load-more. The
 * listener is told of each start; the caller ends them with {@link #finishRefreshing()} and
 * {@link #finishLoadmore()}.
 */
public class TwinklingRefreshLayout extends PullRefreshFrame {

    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean loading;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 60, 120);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    /** The view shown above the content while pulled down or refreshing. */
    public void setHeaderView(View headerView) {
        setHeader(headerView);
    }

    /** Header height in dp; a pull past it starts a refresh. */
    public void setHeaderHeight(float headerHeightDp) {
        setHeaderHeightDp(headerHeightDp);
    }

    /** Farthest the header can be pulled, in dp. */
    public void setMaxHeadHeight(float maxHeadHeightDp) {
        maxPull = maxHeadHeightDp * density;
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

    /**
     * Shows the header and tells the listener to refresh (posted, so a listener set later in the same pass is used);
     * while a refresh or a load-more is under way, when called or when run, it does nothing, as the library tells
     * the listener once until it finishes.
     */
    public void startRefresh() {
        if (refreshing || loading) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (!refreshing && !loading) {
                    refresh();
                }
            }
        });
    }

    /** Shows the footer and tells the listener to load more. */
    @Override
    public void startLoadMore() {
        loading = true;
        showFooter(true);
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
        showFooter(false);
    }

    private void refresh() {
        refreshing = true;
        animateTo(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    @Override
    protected View defaultHeader() {
        return new ProgressLayout(getContext());
    }

    @Override
    protected boolean canPull() {
        return enableRefresh && !refreshing && !loading;
    }

    @Override
    protected boolean canLoad() {
        return enableLoadmore && !refreshing && !loading;
    }

    @Override
    protected boolean autoLoads() {
        return autoLoadMore;
    }

    @Override
    protected void onRelease() {
        if (offset >= headerHeight) {
            refresh();
        } else {
            animateTo(0);
        }
    }

    @Override
    protected float contentOffset(float headerOffset) {
        return floatRefresh ? 0 : headerOffset;
    }
}
