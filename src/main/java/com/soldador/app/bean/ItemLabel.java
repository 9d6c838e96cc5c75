/*
 * Holds one label entry as strings (id, name, store id, order and goods count), plus a selection
 * flag kept outside any constructor.
 */
package com.soldador.app.bean;

/**
 * @ClassName:ItemLabel
 */
public class ItemLabel {
    /**
     * Id : 9
     * lableName : 特价
     * storeId :
     * orders : 3
     * goodsCount : 0
     */
    public ItemLabel(){

    }
    /**
     * Takes all five string values as given, including orders and goodsCount. isSelect is not a
     * parameter, so it stays false.
     */
    public ItemLabel(String id, String lableName, String storeId, String orders, String goodsCount) {
        Id = id;
        this.lableName = lableName;
        this.storeId = storeId;
        this.orders = orders;
        this.goodsCount = goodsCount;
    }

    private String Id;
    private String lableName;
    private String storeId;
    /**
     * A string, so sorting labels by it compares text: "10" sorts before "3" unless the values are
     * parsed to numbers first.
     */
    private String orders;
    private String goodsCount;
    /**
     * Set only through setSelect, and false for objects built by either constructor.
     */
    private boolean isSelect=false;
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getOrders() {
        return orders;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public String getGoodsCount() {
        return goodsCount;
    }

    public void setGoodsCount(String goodsCount) {
        this.goodsCount = goodsCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
