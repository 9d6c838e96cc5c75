/*
 * Holds a code, a message and four totals (allPayMoney, allOrderCount, allDeductMoney,
 * inComeMoney) as strings, each with a plain getter and setter. Unlike AccountInfoResponce it does
 * not implement Serializable, and nothing here converts or validates the values.
 */
package com.soldador.app.bean;

public class BalanceOfAccountResponse {
    private String code;
    private String message;
    /**
     * Every amount and the order count are String, so an empty or non-numeric value passes through
     * unchanged and callers must parse before doing arithmetic.
     */
    private String allPayMoney;
    private String allOrderCount;
    private String allDeductMoney;
    private String inComeMoney;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
}
