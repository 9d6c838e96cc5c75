/* Stand-in for the TwinklingRefreshLayout library (com.lcodecore.tkrefreshlayout), not served by any registry here: only the members this app calls. */
package com.lcodecore.tkrefreshlayout;

/**
 * Receives the start of a refresh or of a load-more from a {@link TwinklingRefreshLayout}.
 * Both methods do nothing by default, so a caller overrides only the ones it needs.
 */
public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
