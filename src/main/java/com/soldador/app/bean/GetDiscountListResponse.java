package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetDiscountList: one page of the store's time-limited sales. disCountList is null
 * until set.
 */
public class GetDiscountListResponse {
    private String code;
    private List<ItemdisCountList> disCountList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemdisCountList> getDisCountList() {
        return disCountList;
    }

    public void setDisCountList(List<ItemdisCountList> disCountList) {
        this.disCountList = disCountList;
    }
}
