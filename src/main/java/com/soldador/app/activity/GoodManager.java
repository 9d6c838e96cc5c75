/*
 * Hosts three goods tabs, 出售中, 已下架 and 标签, each backed by its own fragment in a ViewPager. Tabs
 * and pages are linked both ways: swiping fires TabLayoutOnPageChangeListener, which moves the tab
 * indicator, and selecting a tab calls onTabSelected, which moves the pager. Tab order in initTab
 * must match fragment order in initViewPager, since positions are used directly.
 */
package com.soldador.app.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldador.app.R;
import com.soldador.app.adapter.TabPagerAdapter;
import com.soldador.app.bean.ItemTab;
import com.soldador.app.fragment.GoodTab1Fragment;
import com.soldador.app.fragment.GoodTab2Fragment;
import com.soldador.app.fragment.GoodTab3Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理
 */

public class GoodManager extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private TabLayout tabs;
    private ViewPager tabVp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_manager);

        initView();
    }

    private void initView(){
        // Tabs must exist before initViewPager, which hands them to the page listener.
        initTab();

        initViewPager();

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initTab(){
        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        List<ItemTab> tabList = new ArrayList<>();
        tabList.add(new ItemTab("出售中"));
        tabList.add(new ItemTab("已下架"));
        tabList.add(new ItemTab("标签"));
        for (ItemTab item : tabList) {
            tabs.addTab(tabs.newTab().setText(item.getName()));
        }
    }


    private void initViewPager(){
        tabVp = (ViewPager) findViewById(R.id.tabVp);
        List<BaseFragment> fragments = new ArrayList<>();
        // Positions 0 to 2 here line up with the three tabs added in initTab.
        fragments.add(GoodTab1Fragment.newInstance());
        fragments.add(GoodTab2Fragment.newInstance());
        fragments.add(GoodTab3Fragment.newInstance());

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        tabVp.setAdapter(tabPagerAdapter);
        // A limit of 2 keeps all three fragments alive, because from any page the other two are
        // within two positions.
        tabVp.setOffscreenPageLimit(2);
        tabVp.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab position equals page index, so tab 2 (标签) shows GoodTab3Fragment.
        tabVp.setCurrentItem(tab.getPosition());
    }

    /**
     * Leaving or re-tapping a tab needs no action; only selection moves the pager.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
