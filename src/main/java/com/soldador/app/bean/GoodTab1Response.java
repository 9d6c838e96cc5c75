package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetGoodsList: one page of the store's goods. goodsList is null until set.
 */
public class GoodTab1Response {
    private String code;
    private List<ItemGoodManager> goodsList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemGoodManager> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ItemGoodManager> goodsList) {
        this.goodsList = goodsList;
    }
}
