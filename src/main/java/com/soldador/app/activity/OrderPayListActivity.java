/*
 * Hosts five order-list tabs in a ViewPager, each page backed by its own OrderTab fragment in tab
 * order 0 to 4. Tab clicks and page scrolling both go through UIUtils.MainActivityOrderUI with the
 * page index and all fifteen tab views, so the tab row follows the pager whichever way the page
 * changes. The int extra "flag" decides where back leads: 0 finishes this screen, and 1 starts
 * ShopCarActivity with FLAG_ACTIVITY_CLEAR_TOP. The toolbar back button and the hardware back key
 * share this rule.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldador.app.R;
import com.soldador.app.SampleApplicationLike;
import com.soldador.app.adapter.FragmentAdapter;
import com.soldador.app.fragment.OrderTab1Fragment;
import com.soldador.app.fragment.OrderTab2Fragment;
import com.soldador.app.fragment.OrderTab3Fragment;
import com.soldador.app.fragment.OrderTab4Fragment;
import com.soldador.app.fragment.OrderTab5Fragment;
import com.soldador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_order_pay_list)
public class OrderPayListActivity extends BaseNewActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {

    @ViewInject(R.id.btnBack)
    private ImageView btnBack;

    @ViewInject(R.id.viewpager)
    private ViewPager viewpager;

    @ViewInject(R.id.tab1)
    private RelativeLayout tab1;
    @ViewInject(R.id.tab2)
    private RelativeLayout tab2;
    @ViewInject(R.id.tab3)
    private RelativeLayout tab3;
    @ViewInject(R.id.tab4)
    private RelativeLayout tab4;
    @ViewInject(R.id.tab5)
    private RelativeLayout tab5;

    @ViewInject(R.id.line1)
    private TextView line1;
    @ViewInject(R.id.text1)
    private TextView text1;
    @ViewInject(R.id.line2)
    private TextView line2;
    @ViewInject(R.id.text2)
    private TextView text2;
    @ViewInject(R.id.line3)
    private TextView line3;
    @ViewInject(R.id.text3)
    private TextView text3;
    @ViewInject(R.id.line4)
    private TextView line4;
    @ViewInject(R.id.text4)
    private TextView text4;
    @ViewInject(R.id.line5)
    private TextView line5;
    @ViewInject(R.id.text5)
    private TextView text5;

    /**
     * ViewPager适配器
     */
    private FragmentAdapter mAdapter;

    /**
     * 从哪个界面过来
     */
    private int flag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        SampleApplicationLike.getInstance().AddActivity(this);
        initView();
        initData();
    }

    private void initView() {
        btnBack.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        // Defaults to 0 when the extra is missing, which makes back simply finish.
        flag = getIntent().getIntExtra("flag", 0);
    }

    private void initData() {
        // List order fixes the page index: OrderTab1Fragment is page 0 and OrderTab5Fragment page
        // 4, matching the indices passed by the tab clicks below.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new OrderTab1Fragment());
        list.add(new OrderTab2Fragment());
        list.add(new OrderTab3Fragment());
        list.add(new OrderTab4Fragment());
        list.add(new OrderTab5Fragment());
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), list);

        viewpager.setAdapter(mAdapter);
        viewpager.addOnPageChangeListener(this);
        viewpager.setCurrentItem(0);
        // Keeps up to two pages on each side of the current one retained, so with page 2 current
        // all five pages are kept.
        viewpager.setOffscreenPageLimit(2);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires repeatedly while a page is dragged or settles, with position being the first
        // page currently displayed, so the tab row is updated during scrolling and not only on
        // selection; the other two listener methods are left empty.
        UIUtils.MainActivityOrderUI(position, this,
                text1, text2, text3, text4, text5,
                line1, line2, line3, line4, line5,
                tab1, tab2, tab3, tab4, tab5);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                if (flag == 0) {
                    finish();
                } else if (flag == 1) {
                    // With a ShopCarActivity already in the task, CLEAR_TOP removes the activities
                    // above it, this one included, and it receives the extra flag 1.
                    startActivity(new Intent(mContext, ShopCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("flag", 1));
                }
                break;
            // Each tab click moves the pager and also calls the UI update directly with the same
            // index, so the tab row changes at once instead of waiting for scroll callbacks.
            case R.id.tab1:
                viewpager.setCurrentItem(0);
                UIUtils.MainActivityOrderUI(0, this,
                        text1, text2, text3, text4, text5,
                        line1, line2, line3, line4, line5,
                        tab1, tab2, tab3, tab4, tab5);
                break;
            case R.id.tab2:
                viewpager.setCurrentItem(1);
                UIUtils.MainActivityOrderUI(1, this,
                        text1, text2, text3, text4, text5,
                        line1, line2, line3, line4, line5,
                        tab1, tab2, tab3, tab4, tab5);
                break;
            case R.id.tab3:
                viewpager.setCurrentItem(2);
                UIUtils.MainActivityOrderUI(2, this,
                        text1, text2, text3, text4, text5,
                        line1, line2, line3, line4, line5,
                        tab1, tab2, tab3, tab4, tab5);
                break;
            case R.id.tab4:
                viewpager.setCurrentItem(3);
                UIUtils.MainActivityOrderUI(3, this,
                        text1, text2, text3, text4, text5,
                        line1, line2, line3, line4, line5,
                        tab1, tab2, tab3, tab4, tab5);
                break;
            case R.id.tab5:
                viewpager.setCurrentItem(4);
                UIUtils.MainActivityOrderUI(4, this,
                        text1, text2, text3, text4, text5,
                        line1, line2, line3, line4, line5,
                        tab1, tab2, tab3, tab4, tab5);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The true returned below marks every key as handled, so the default back handling never
        // runs; leaving the screen happens only through the flag branches here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 0) {
                finish();
            } else if (flag == 1) {
                startActivity(new Intent(mContext, ShopCarActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("flag", 1));
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SampleApplicationLike.getInstance().removeActivity(this);
    }
}
