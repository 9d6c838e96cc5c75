/* Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), not served by any registry here: only the members this app calls. */
package com.scwang.smartrefresh.layout.api;

/** A footer of a SmartRefreshLayout, as named in the listener's footer callbacks. */
public interface RefreshFooter {
}
