/*
 * Gives a TwinklingRefreshLayout one shared style: a ProgressLayout spinner as header, floating
 * refresh, refresh and automatic load-more all enabled, and fixed 100-unit heights.
 */
package com.soldador.app.utils;

import android.app.Activity;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.soldador.app.R;

public class TwinklingRefreshViewUtils {

    public static void getDefaultStyle(TwinklingRefreshLayout refreshLayout, Activity context) {

        final ProgressLayout header = new ProgressLayout(context);
        refreshLayout.setHeaderView(header);
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setOverScrollRefreshShow(false);
        // Header height, maximum head height and overscroll height are all 100, so a pull cannot
        // stretch the header beyond its own size.
        refreshLayout.setHeaderHeight(100f);
        refreshLayout.setMaxHeadHeight(100f);
        refreshLayout.setOverScrollHeight(100f);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setAutoLoadMore(true);
        header.setColorSchemeResources(R.color.Orange, R.color.Yellow, R.color.Green, R.color.Blue);

    }

}
