package com.soldador.app.fragment;

/**
 * 采购订单: 待收货
 */
public class OrderTab4Fragment extends PlateOrderTabFragment {
    public static final String TAG = "OrderTab4Fragment";

    @Override
    protected String getStatus() {
        return "3";
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
