/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), not served by any registry here: only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** What a refresh or load-more listener may call back on the layout that started it. */
public interface RefreshLayout {

    /** Ends the refresh after delayed ms; success is passed on to the header-finish callback. */
    RefreshLayout finishRefresh(int delayed, boolean success);

    /** Ends the load-more after delayed ms, as a success with more data to come. */
    RefreshLayout finishLoadMore(int delayed);

    /** Ends the load-more after delayed ms; with noMoreData, no further load-more starts until the next refresh. */
    RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData);
}
