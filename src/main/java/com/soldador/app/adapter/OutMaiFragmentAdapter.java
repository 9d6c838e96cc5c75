package com.soldador.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * ViewPager adapter of the takeout main page: one page per fragment, in list order.
 */
public class OutMaiFragmentAdapter extends FragmentAdapter {

    public OutMaiFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
