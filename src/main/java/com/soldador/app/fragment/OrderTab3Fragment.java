package com.soldador.app.fragment;

/**
 * 采购订单: 待发货
 */
public class OrderTab3Fragment extends PlateOrderTabFragment {
    public static final String TAG = "OrderTab3Fragment";

    @Override
    protected String getStatus() {
        return "2";
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
