package com.soldador.app.bean;

/**
 * One bill of CheckDayList's dataList (see DateBillResponse). id is the order id that the detail
 * screens read as the "orderId" extra.
 */
public class ItemDateBillData {
    private String id;
    private String buyerName;
    private String orderPrice;
    private String deductMoney;
    private String inComeMoney;
    /**
     * "1" is an order (orderType then tells out-of-mall "0" from mall "1"), "7" a pay-to-store
     * bill, "8" another order bill; DateBillAdapter picks the detail screen from it.
     */
    private String type;
    private String orderType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getDeductMoney() {
        return deductMoney;
    }

    public void setDeductMoney(String deductMoney) {
        this.deductMoney = deductMoney;
    }

    public String getInComeMoney() {
        return inComeMoney;
    }

    public void setInComeMoney(String inComeMoney) {
        this.inComeMoney = inComeMoney;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
