/*
 * Hosts one fragment chosen by the status stored in UserUitls: "1" shows TakeOutFragment, "0"
 * shows NotTakeOutFragment, and any other value leaves the container empty. Fragments are swapped
 * through replaceFragment. The TakeOutFragment callback showNewOrderCount switches the container
 * to NotTakeOutFragment and ignores the count.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soldador.app.R;
import com.soldador.app.fragment.NotTakeOutFragment;
import com.soldador.app.fragment.TakeOutFragment;
import com.soldador.app.utils.UserUitls;

public class FragmentManagerActivity extends BaseActivity implements TakeOutFragment.TakeOutFragmentClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_manager);
        if ("1".equals(UserUitls.getOutMaiStauts())) {
            replaceFragment(TakeOutFragment.newInstance(), TakeOutFragment.newInstance().getFragmentName());
        } else if ("0".equals(UserUitls.getOutMaiStauts())) {
            replaceFragment(NotTakeOutFragment.newInstance(), NotTakeOutFragment.newInstance().getFragmentName());
        }
    }

    /**
     * Replaces whatever is in fragment_container and tags the new fragment with the given name.
     * The commit is scheduled, not run at once.
     */
    private void replaceFragment(BaseFragment fragment, String TAG) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment, TAG);
        transaction.commit();
    }

    @Override
    public void showNewOrderCount(int num) {
        replaceFragment(NotTakeOutFragment.newInstance(), NotTakeOutFragment.newInstance().getFragmentName());
    }
}
