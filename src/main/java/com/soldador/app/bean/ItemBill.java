package com.soldador.app.bean;

/**
 * One entry of GetAccountList. type and oType are text codes: type "1" with oType "0" is a
 * takeaway order, with oType "1" a mall order; "7" a pay-at-store payment; "8" a booked
 * order. Accessors of oType are getoType and setoType.
 */
public class ItemBill {
    private String id;
    private String type;
    private String oType;
    private String orderType;
    private String userName;
    private String orderPrice;
    private String finishTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getoType() {
        return oType;
    }

    public void setoType(String oType) {
        this.oType = oType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }
}
