/*
 * Hosts two tabs, event sign-up and sign-up records, over a ViewPager holding two fragments in the
 * same order. Tab index and page index are kept in step in both directions: swiping a page updates
 * the tab strip through TabLayoutOnPageChangeListener, and tapping a tab moves the pager in
 * onTabSelected.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldador.app.R;
import com.soldador.app.adapter.DiscountTabPagerAdapter;
import com.soldador.app.bean.ItemTab;
import com.soldador.app.fragment.EventTab1Fragment;
import com.soldador.app.fragment.EventTab2Fragment;

import java.util.ArrayList;
import java.util.List;

public class EventActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, View.OnClickListener {
    /**
     * Static reference assigned on every create, so other code can reach the running screen and
     * call setCurrentView on it.
     */
    public static EventActivity instance;
    private TabLayout tabs;
    private ViewPager tabVp;
    private List<BaseFragment> fragments;
    private DiscountTabPagerAdapter discountTabPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        instance = this;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // initTab must run first, because initViewPager hands the tabs to the page-change
        // listener.
        initTab();
        initViewPager();
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    /**
     * 初始化2个Tab
     */
    private void initTab() {
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        List<ItemTab> tabList = new ArrayList<>();
        // The order of these captions must match the order of the fragments added in
        // initViewPager, since tabs and pages are matched by index.
        tabList.add(new ItemTab("活动报名"));
        tabList.add(new ItemTab("报名记录"));
        for (ItemTab item : tabList) {
            tabs.addTab(tabs.newTab().setText(item.getName()));
        }
    }

    private void initViewPager() {
        tabVp = (ViewPager) findViewById(R.id.tabVp);
        fragments = new ArrayList<>();
        fragments.add(EventTab1Fragment.newInstance());
        fragments.add(EventTab2Fragment.newInstance());

        discountTabPagerAdapter = new DiscountTabPagerAdapter(getSupportFragmentManager(), fragments);
        tabVp.setAdapter(discountTabPagerAdapter);
        tabVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(this);
    }

    /**
     * 设置选中条目
     */
    public void setCurrentView(int position) {
        // Switches to the given page with animation; the page-change listener then selects the
        // matching tab.
        tabVp.setCurrentItem(position, true);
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
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
        }
    }
}
