package com.soldador.app.bean;

import java.io.Serializable;

/**
 * One good of an order. Serializable because Order, passed in an Intent, holds a list of it.
 * Values are text, shown as sent.
 */
public class Good implements Serializable {
    private String goodsName;
    private String goodsNum;
    private String goodMoney;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodMoney() {
        return goodMoney;
    }

    public void setGoodMoney(String goodMoney) {
        this.goodMoney = goodMoney;
    }
}
