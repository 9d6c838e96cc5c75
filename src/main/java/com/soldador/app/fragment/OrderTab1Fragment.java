package com.soldador.app.fragment;

/**
 * 采购订单: 全部
 */
public class OrderTab1Fragment extends PlateOrderTabFragment {
    public static final String TAG = "OrderTab1Fragment";

    @Override
    protected String getStatus() {
        return "0";
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
