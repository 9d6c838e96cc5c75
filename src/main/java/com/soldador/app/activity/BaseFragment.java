package com.soldador.app.activity;

import android.support.v4.app.Fragment;

/**
 * Base of the tab fragments: each names itself, and that name is also the broadcast action
 * that asks it to refresh.
 */
public abstract class BaseFragment extends Fragment {

    public abstract String getFragmentName();
}
