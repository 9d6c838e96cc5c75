package com.soldador.app.bean;

import java.util.List;

/**
 * A good as the editor screens hold it: the answer to GetGoodInfo, and the form of a new good
 * while it is filled in. Every value is text as typed or as sent. editer is local state only: true
 * once the user has changed anything.
 */
public class ClassityResponse {
    private String code;
    private String goodsId;
    private String storeId;
    /**
     * Image path: a server path when read, a local file path when chosen in the editor.
     */
    private String picNormal;
    private String goodsName;
    private String summary;
    private String cateId;
    private String cateName;
    private String packNum;
    private String isSku;
    private String goodsPrice;
    private String stock;
    private String lableId;
    private String lableName;
    private String isPic;
    /**
     * null until set.
     */
    private List<ItemEditorSpe> standList;
    private boolean editer;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getPicNormal() {
        return picNormal;
    }

    public void setPicNormal(String picNormal) {
        this.picNormal = picNormal;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getPackNum() {
        return packNum;
    }

    public void setPackNum(String packNum) {
        this.packNum = packNum;
    }

    public String getIsSku() {
        return isSku;
    }

    public void setIsSku(String isSku) {
        this.isSku = isSku;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getLableId() {
        return lableId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }

    public String getLableName() {
        return lableName;
    }

    public void setLableName(String lableName) {
        this.lableName = lableName;
    }

    public String getIsPic() {
        return isPic;
    }

    public void setIsPic(String isPic) {
        this.isPic = isPic;
    }

    public List<ItemEditorSpe> getStandList() {
        return standList;
    }

    public void setStandList(List<ItemEditorSpe> standList) {
        this.standList = standList;
    }

    public boolean isEditer() {
        return editer;
    }

    public void setEditer(boolean editer) {
        this.editer = editer;
    }
}
