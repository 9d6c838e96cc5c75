/*
 * Carries a bill summary: a code and message, totals for pay money, order count, deducted money
 * and income, the counts outMaiCount and storePayCount, and a list of ItemDateBillData rows. All
 * totals are strings with plain getters and setters; nothing here sums the rows or checks them
 * against the totals.
 */
package com.soldador.app.bean;

import java.util.List;

public class DateBillResponse {
    private String code;
    private String message;
    /**
     * These four totals share names with BalanceOfAccountResponse, but the classes are separate
     * types, so values must be copied field by field between them.
     */
    private String allPayMoney;
    private String allOrderCount;
    private String allDeductMoney;
    private String inComeMoney;
    private String outMaiCount;
    private String storePayCount;
    /**
     * Null until setDataList runs; the getter hands back the stored list itself, so changes made
     * through it show up in this object.
     */
    private List<ItemDateBillData> dataList;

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

    public List<ItemDateBillData> getDataList() {
        return dataList;
    }

    public void setDataList(List<ItemDateBillData> dataList) {
        this.dataList = dataList;
    }

    public String getOutMaiCount() {
        return outMaiCount;
    }

    public void setOutMaiCount(String outMaiCount) {
        this.outMaiCount = outMaiCount;
    }

    public String getStorePayCount() {
        return storePayCount;
    }

    public void setStorePayCount(String storePayCount) {
        this.storePayCount = storePayCount;
    }
}
