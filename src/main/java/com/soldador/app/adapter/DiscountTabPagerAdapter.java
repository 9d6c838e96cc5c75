package com.soldador.app.adapter;

import android.support.v4.app.FragmentManager;

import com.soldador.app.activity.BaseFragment;

import java.util.List;

/**
 * ViewPager adapter of the coupon and event tabs. The tab titles live in the TabLayout, so the
 * page index is all that links a tab to its fragment.
 */
public class DiscountTabPagerAdapter extends FragmentAdapter {

    public DiscountTabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm, fragments);
    }
}
