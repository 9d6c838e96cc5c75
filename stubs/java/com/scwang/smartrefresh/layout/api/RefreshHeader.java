/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), not served by any registry here: only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/**
 * A header for a SmartRefreshLayout. A header that is a View is shown above the content while
 * pulled down or refreshing; the layout asks nothing else of it.
 */
public interface RefreshHeader {
}
