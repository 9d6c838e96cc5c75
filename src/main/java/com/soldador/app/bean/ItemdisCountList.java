package com.soldador.app.bean;

/**
 * One offer of GetDiscountList's disCountList (time-limited sales, by goodsId) or of
 * GetStoreLimitList's goodsList (discounts, by id as "limitId").
 */
public class ItemdisCountList {
    private String id;
    private String goodsId;
    private String goodsName;
    private String picNormal;
    private String oldPrice;
    private String disPrice;
    /**
     * How many may be bought at the offer price; "-1" means no limit.
     */
    private String number;
    private String beginDate;
    private String endDate;
    /**
     * The offer's time periods as shown, comma separated.
     */
    private String sectionstr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getPicNormal() {
        return picNormal;
    }

    public void setPicNormal(String picNormal) {
        this.picNormal = picNormal;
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

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getSectionstr() {
        return sectionstr;
    }

    public void setSectionstr(String sectionstr) {
        this.sectionstr = sectionstr;
    }
}
