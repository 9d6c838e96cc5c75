package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to SelectGoods: one page of the goods that may be put on a time-limited offer.
 */
public class SelectGoodsResponse {
    private String code;
    private List<ItemLimitGoods> goodsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemLimitGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ItemLimitGoods> goodsList) {
        this.goodsList = goodsList;
    }
}
