/*
 * Shows a two-column grid of five promotion entries and opens a matching settings screen for
 * whichever cell is tapped, plus a back button and a sign-up button that opens EventActivity.
 * getMenus builds the entries in a fixed order, SaleGridAdapter renders them, and GridViewItemClik
 * maps the tapped position back to a screen, so the list order and the switch cases must stay in
 * step.
 */
package com.soldador.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.soldador.app.R;
import com.soldador.app.adapter.SaleGridAdapter;
import com.soldador.app.bean.PersonalMenu;
import com.soldador.app.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class SalesActivity extends BaseActivity implements View.OnClickListener{


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales);
        initView();
    }

    private void initView() {
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSignUp).setOnClickListener(this);
        NoScrollGridView gridView = findViewById(R.id.gridview);
        gridView.setNumColumns(2);
        // The adapter receives a new list from getMenus each time the view is built, and the
        // grid's positions 0 to 4 follow that list's order.
        SaleGridAdapter adapter = new SaleGridAdapter(this, getMenus());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new GridViewItemClik());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSignUp: {
                Intent intent = new Intent(this, EventActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Builds the five menu entries, each pairing a drawable with a label. The index of each entry
     * is the position GridViewItemClik switches on, so reordering or inserting an entry here
     * changes which screen a cell opens.
     */
    public List<PersonalMenu> getMenus(){

        List<PersonalMenu>  menus = new ArrayList<>();
        menus.add(new PersonalMenu(R.drawable.discount_manjian, "满减优惠"));
        menus.add(new PersonalMenu(R.drawable.discount_youhuiquan, "优惠券"));
        menus.add(new PersonalMenu(R.drawable.discount_qianggou, "限时抢购"));
        menus.add(new PersonalMenu(R.drawable.discount_dazhe, "商品打折"));
        menus.add(new PersonalMenu(R.drawable.discount_daijinquan, "代金券充值"));
        return menus;
    }

    private class GridViewItemClik implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Positions outside 0 to 4 match no case and do nothing. For example, tapping the
            // third cell gives position 2 and opens BuyLimitActivity.
            switch (position) {
                case 0: {
                    startActivity(new Intent(SalesActivity.this, ReducedSettingActivity.class));
                    break;
                }
                case 1: {
                    startActivity(new Intent(SalesActivity.this, DiscountActivity.class));
                    break;
                }
                case 2: {
                    startActivity(new Intent(SalesActivity.this, BuyLimitActivity.class));
                    break;
                }
                case 3: {
                    startActivity(new Intent(SalesActivity.this, GoodAgioActivity.class));
                    break;
                }
                case 4: {
                    startActivity(new Intent(SalesActivity.this, CashCouponRechargeActivity.class));
                    break;
                }
            }
        }
    }
}
