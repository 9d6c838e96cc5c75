/*
 * Holds one goods entry with id, name, original price, discount price and remaining number, all as
 * strings, and is Serializable.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class ItemAddLimitGood implements Serializable{
    private String goodsId;//商品id
    private String goodName;
    private String oldPrice;//原价
    private String disPrice;//优惠价
    private String number = "-1";//剩余数量

    /**
     * goodName comes last here though it is declared second, and all five parameters are String,
     * so swapped arguments compile silently; every instance is built here, so number always takes
     * the argument rather than its initial value.
     */
    public ItemAddLimitGood(String goodsId, String oldPrice, String disPrice, String number,String goodName) {
        this.goodsId = goodsId;
        this.oldPrice = oldPrice;
        this.disPrice = disPrice;
        this.number = number;
        this.goodName = goodName;
    }

    public String getGoodName() {
        return goodName;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(String oldPrice) {
        this.oldPrice = oldPrice;
    }

    public String getDisPrice() {
        return disPrice;
    }

    public void setDisPrice(String disPrice) {
        this.disPrice = disPrice;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
