/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), not served by any registry here: only the members this app calls. */
package com.scwang.smartrefresh.layout.constant;

/** The states a SmartRefreshLayout passes through, as reported to onStateChanged. */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    Loading,
    LoadFinish
}
