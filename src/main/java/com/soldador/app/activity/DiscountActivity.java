/*
 * Shows discounts in four swipeable status tabs, each backed by its own fragment, with a footer
 * that opens the screen for creating a new discount. Tab positions and fragment positions must
 * line up. A page listener moves the tab highlight when the user swipes, and `onTabSelected` moves
 * the pager when the user taps a tab, so the two stay in step.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldador.app.R;
import com.soldador.app.adapter.DiscountTabPagerAdapter;
import com.soldador.app.bean.ItemTab;
import com.soldador.app.fragment.DisountTab1Fragment;
import com.soldador.app.fragment.DisountTab2Fragment;
import com.soldador.app.fragment.DisountTab3Fragment;
import com.soldador.app.fragment.DisountTab4Fragment;

import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseActivity implements TabLayout.OnTabSelectedListener,View.OnClickListener {
    private List<BaseFragment> fragments;
    private DiscountTabPagerAdapter discountTabPagerAdapter;
    private TabLayout tabs;
    private ViewPager tabVp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dicount_manager);
        initView();

    }

    private void initView(){
        initTab();
        initViewPager();

        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.pageFoot).setOnClickListener(this);
    }

    private void initTab(){
        tabs = (TabLayout) findViewById(R.id.tabs);
        // Fixed mode gives the four tabs equal shares of the width instead of a scrolling strip.
        tabs.setTabMode(TabLayout.MODE_FIXED);

        List<ItemTab> tabList = new ArrayList<>();
        tabList.add(new ItemTab("使用中"));
        tabList.add(new ItemTab("未开始"));
        tabList.add(new ItemTab("已领完"));
        tabList.add(new ItemTab("已过期"));
        // Tab order must match the fragment order in `initViewPager`, because both sides are
        // linked only by position.
        for (ItemTab item : tabList){
            tabs.addTab(tabs.newTab().setText(item.getName()));
        }

    }
    private void initViewPager(){
        tabVp = (ViewPager) findViewById(R.id.tabVp);

        fragments = new ArrayList<>();
        fragments.add(DisountTab1Fragment.newInstance());
        fragments.add(DisountTab2Fragment.newInstance());
        fragments.add(DisountTab3Fragment.newInstance());
        fragments.add(DisountTab4Fragment.newInstance());

        discountTabPagerAdapter = new DiscountTabPagerAdapter(getSupportFragmentManager(),fragments);
        tabVp.setAdapter(discountTabPagerAdapter);

        // Swipes update the selected tab, and the tab listener below handles taps; `initTab` must
        // run first so `tabs` exists here.
        tabVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(this);
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        tabVp.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pageFoot:
                 // Opens the creation screen on top; this activity stays in the back stack, so
                 // returning lands here.
                 startActivity(new Intent(DiscountActivity.this,CreateDiscountActivity.class));
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
