package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to GetOrderList and GetFoutOrderList: one page of orders of one status.
 */
public class Tab1Info {
    private String code;
    /**
     * The number of orders of the asked status, shown as the tab's badge; parsed as an int.
     */
    private String totals;
    private List<Order> orderList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTotals() {
        return totals;
    }

    public void setTotals(String totals) {
        this.totals = totals;
    }

    public List<Order> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<Order> orderList) {
        this.orderList = orderList;
    }
}
