package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetAccountList: one page of a day's bill entries.
 * orderList is null until set. pageCount is a number and reads 0 when the server leaves it out.
 */
public class AccountListResponse {
    private String code;
    private int pageCount;
    private List<ItemBill> orderList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<ItemBill> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<ItemBill> orderList) {
        this.orderList = orderList;
    }
}
