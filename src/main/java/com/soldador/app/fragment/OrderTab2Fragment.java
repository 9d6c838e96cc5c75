package com.soldador.app.fragment;

/**
 * 采购订单: 待付款
 */
public class OrderTab2Fragment extends PlateOrderTabFragment {
    public static final String TAG = "OrderTab2Fragment";

    @Override
    protected String getStatus() {
        return "1";
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
