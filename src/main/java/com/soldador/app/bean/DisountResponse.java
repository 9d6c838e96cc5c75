package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetStoreCouponList: one page of the store's coupons. coupList is null until set.
 */
public class DisountResponse {
    private String code;
    private List<ItemCoupList> coupList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemCoupList> getCoupList() {
        return coupList;
    }

    public void setCoupList(List<ItemCoupList> coupList) {
        this.coupList = coupList;
    }
}
