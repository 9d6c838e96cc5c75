package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order of the orderList of GetOrderList and GetFoutOrderList (see Tab1Info). Serializable:
 * the tab adapters pass it to OrderDetails as the "order" extra.
 */
public class Order implements Serializable {
    private String id;
    /**
     * Not in the list answer: set from AcceptOrder's answer on acceptance, for the printed ticket.
     */
    private String orderNumber;
    private String orderNo;
    private String contacts;
    private String trueName;
    private String tel;
    private String addressInfo;
    /**
     * Distance to the buyer in metres, shown with "米" appended.
     */
    private String distince;
    private String packPrice;
    private String freightPrice;
    private String orderPrice;
    private String storeInPrice;
    /**
     * The delivery time as shown.
     */
    private String stime;
    /**
     * The booked time; empty when the order is not booked.
     */
    private String booking;
    /**
     * 0 a booked order, above 0 an order for now; below 0 shows no badge.
     */
    private int isNow;
    /**
     * Compared with 1: the delivering order views show their time parts only then.
     */
    private int istime;
    /**
     * Delivery state of tab 3, "0" to "7": "1" waiting for a rider, "2" waiting for pick-up, "4"
     * delivered; "0", "3", "5", "7" delivering.
     */
    private String shipStatus;
    private String remark;
    private String sendName;
    private String sendTel;
    /**
     * The last tip added, as a number in text; empty when none.
     */
    private String lastTip;
    private List<Good> goodList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(String addressInfo) {
        this.addressInfo = addressInfo;
    }

    public String getDistince() {
        return distince;
    }

    public void setDistince(String distince) {
        this.distince = distince;
    }

    public String getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(String packPrice) {
        this.packPrice = packPrice;
    }

    public String getFreightPrice() {
        return freightPrice;
    }

    public void setFreightPrice(String freightPrice) {
        this.freightPrice = freightPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getStoreInPrice() {
        return storeInPrice;
    }

    public void setStoreInPrice(String storeInPrice) {
        this.storeInPrice = storeInPrice;
    }

    public String getStime() {
        return stime;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public int getIsNow() {
        return isNow;
    }

    public void setIsNow(int isNow) {
        this.isNow = isNow;
    }

    public int getIstime() {
        return istime;
    }

    public void setIstime(int istime) {
        this.istime = istime;
    }

    public String getShipStatus() {
        return shipStatus;
    }

    public void setShipStatus(String shipStatus) {
        this.shipStatus = shipStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSendName() {
        return sendName;
    }

    public void setSendName(String sendName) {
        this.sendName = sendName;
    }

    public String getSendTel() {
        return sendTel;
    }

    public void setSendTel(String sendTel) {
        this.sendTel = sendTel;
    }

    public String getLastTip() {
        return lastTip;
    }

    public void setLastTip(String lastTip) {
        this.lastTip = lastTip;
    }

    public List<Good> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<Good> goodList) {
        this.goodList = goodList;
    }
}
