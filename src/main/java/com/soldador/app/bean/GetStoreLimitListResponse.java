package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetStoreLimitList: one page of the store's discounted goods. goodsList is null until
 * set.
 */
public class GetStoreLimitListResponse {
    private String code;
    private List<ItemdisCountList> goodsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemdisCountList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ItemdisCountList> goodsList) {
        this.goodsList = goodsList;
    }
}
