package com.soldador.app.bean;

import java.io.Serializable;

/**
 * One good that can be put on a time-limited offer, from SelectGoods's goodsList (see
 * SelectGoodsResponse). Serializable: the picked ones go back to the editor screens as the
 * "selectList" extra.
 */
public class ItemLimitGoods implements Serializable {
    private String id;
    private String name;
    private String picNormal;
    private String storePrice;
    private String stock;
    /**
     * Not sent by the server: the pick list's check mark.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicNormal() {
        return picNormal;
    }

    public void setPicNormal(String picNormal) {
        this.picNormal = picNormal;
    }

    public String getStorePrice() {
        return storePrice;
    }

    public void setStorePrice(String storePrice) {
        this.storePrice = storePrice;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
