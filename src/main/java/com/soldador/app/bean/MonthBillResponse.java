/*
 * Holds a monthly bill summary: code and message, overall totals for paid, deducted and received
 * money and the order count, all as strings, and a list of ItemBillData rows.
 */
package com.soldador.app.bean;

import java.util.List;

/**
 * @ClassName:MonthBillResponse
 */
public class MonthBillResponse {
    /**
     * code : 0
     * message :
     * allPayMoney : 2763.7800
     * allOrderCount : 19
     * allDeductMoney : 112.9500  抵扣优惠金额
     * inComeMoney : 2647.7000手续费  实收
     * dataList : [{"date":"","describe":"","income":"414.7200"}]
     */

    private String code;
    private String message;
    /**
     * The money totals are decimal strings. Summing or comparing them needs parsing, and parsing
     * fails on null when a reply leaves a total out.
     */
    private String allPayMoney;
    /**
     * The order count is also a string, so it has to be parsed before any arithmetic.
     */
    private String allOrderCount;
    private String allDeductMoney;
    private String inComeMoney;
    /**
     * Null until setDataList is called, with no empty-list default, so loops over it must check
     * for null.
     */
    private List<ItemBillData> dataList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAllPayMoney() {
        return allPayMoney;
    }

    public void setAllPayMoney(String allPayMoney) {
        this.allPayMoney = allPayMoney;
    }

    public String getAllOrderCount() {
        return allOrderCount;
    }

    public void setAllOrderCount(String allOrderCount) {
        this.allOrderCount = allOrderCount;
    }

    public String getAllDeductMoney() {
        return allDeductMoney;
    }

    public void setAllDeductMoney(String allDeductMoney) {
        this.allDeductMoney = allDeductMoney;
    }

    public String getInComeMoney() {
        return inComeMoney;
    }

    public void setInComeMoney(String inComeMoney) {
        this.inComeMoney = inComeMoney;
    }

    public List<ItemBillData> getDataList() {
        return dataList;
    }

    public void setDataList(List<ItemBillData> dataList) {
        this.dataList = dataList;
    }

}
