package com.soldador.app.fragment;

/**
 * 采购订单: 已完成
 */
public class OrderTab5Fragment extends PlateOrderTabFragment {
    public static final String TAG = "OrderTab5Fragment";

    @Override
    protected String getStatus() {
        return "4";
    }

    @Override
    public String getFragmentName() {
        return TAG;
    }
}
