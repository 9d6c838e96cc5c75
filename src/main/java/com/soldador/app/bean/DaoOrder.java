package com.soldador.app.bean;

import java.io.Serializable;

/**
 * One row of GetDaoOrder (a store's paid-at-store orders). Serializable because TabInfo holds a
 * list of it. All values are text, shown as sent.
 */
public class DaoOrder implements Serializable {
    private String buyerName;
    private String orderPrice;
    private String goodsName;
    private String finishTime;
    private String status;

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

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
