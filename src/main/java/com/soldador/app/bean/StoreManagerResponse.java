package com.soldador.app.bean;

/**
 * The answer to GetStoreSet: the store's settings, which StoreManagerActivity edits and sends back
 * with EditStoreSet.
 */
public class StoreManagerResponse {
    private String code;
    private String storeName;
    /**
     * A path on the shop host.
     */
    private String logo;
    private String address;
    private String contact;
    private String tel;
    private String sale;
    private String tag2;
    private String selfdelivery;
    private String outdelivery;
    private String packPrice;
    private String sendPrice;
    /**
     * "0" for no hours set, else start and end joined by "-".
     */
    private String workTime;
    private String summary;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getTag2() {
        return tag2;
    }

    public void setTag2(String tag2) {
        this.tag2 = tag2;
    }

    public String getSelfdelivery() {
        return selfdelivery;
    }

    public void setSelfdelivery(String selfdelivery) {
        this.selfdelivery = selfdelivery;
    }

    public String getOutdelivery() {
        return outdelivery;
    }

    public void setOutdelivery(String outdelivery) {
        this.outdelivery = outdelivery;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(String sendPrice) {
        this.sendPrice = sendPrice;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
