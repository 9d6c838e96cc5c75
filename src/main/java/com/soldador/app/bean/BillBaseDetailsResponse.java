package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetNoOutDetail, GetOutDetail and GetStorePayDetail: one settled order.
 * The amounts that the screens compare with zero (serviceMoney, tipPrice, deductfee, shipFee,
 * violateMoney) are doubles and read 0 when absent; the others are shown as sent and stay text.
 */
public class BillBaseDetailsResponse {
    private String code;
    /**
     * Order type; 8 is a booked order, which has a booking time.
     */
    private int type;
    private String userName;
    private String orderNo;
    private String telmentTime;
    private String booking;
    private String addName;
    private String addTel;
    private String address;
    /**
     * The order's goods; null until set.
     */
    private List<Good> goodList;
    private String packPrice;
    private String freightPrice;
    private String orderMoney;
    private String cutMoney;
    private String payMoney;
    private double serviceMoney;
    private double tipPrice;
    private double deductfee;
    private double shipFee;
    private double violateMoney;
    private String telmentMoney;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTelmentTime() {
        return telmentTime;
    }

    public void setTelmentTime(String telmentTime) {
        this.telmentTime = telmentTime;
    }

    public String getBooking() {
        return booking;
    }

    public void setBooking(String booking) {
        this.booking = booking;
    }

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }

    public String getAddTel() {
        return addTel;
    }

    public void setAddTel(String addTel) {
        this.addTel = addTel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public List<Good> getGoodList() {
        return goodList;
    }

    public void setGoodList(List<Good> goodList) {
        this.goodList = goodList;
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

    public String getOrderMoney() {
        return orderMoney;
    }

    public void setOrderMoney(String orderMoney) {
        this.orderMoney = orderMoney;
    }

    public String getCutMoney() {
        return cutMoney;
    }

    public void setCutMoney(String cutMoney) {
        this.cutMoney = cutMoney;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public double getServiceMoney() {
        return serviceMoney;
    }

    public void setServiceMoney(double serviceMoney) {
        this.serviceMoney = serviceMoney;
    }

    public double getTipPrice() {
        return tipPrice;
    }

    public void setTipPrice(double tipPrice) {
        this.tipPrice = tipPrice;
    }

    public double getDeductfee() {
        return deductfee;
    }

    public void setDeductfee(double deductfee) {
        this.deductfee = deductfee;
    }

    public double getShipFee() {
        return shipFee;
    }

    public void setShipFee(double shipFee) {
        this.shipFee = shipFee;
    }

    public double getViolateMoney() {
        return violateMoney;
    }

    public void setViolateMoney(double violateMoney) {
        this.violateMoney = violateMoney;
    }

    public String getTelmentMoney() {
        return telmentMoney;
    }

    public void setTelmentMoney(String telmentMoney) {
        this.telmentMoney = telmentMoney;
    }
}
