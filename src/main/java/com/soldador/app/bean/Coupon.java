/*
 * Holds one coupon's dates, amounts and code as strings together with an isEditor flag; it is
 * Serializable, so every field travels with it.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class Coupon implements Serializable{
    private String startDate;
    /**
     * endDate and limitMoney start non-null, reading as "" and "0" until a setter replaces them,
     * while startDate, useMoney and coupNum start as null.
     */
    private String endDate = "";//可无值
    private String useMoney;//使用现金
    private String limitMoney = "0";//使用限制现金 可为0
    private String coupNum;//优惠券码
    private boolean isEditor = false;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getUseMoney() {
        return useMoney;
    }

    public void setUseMoney(String useMoney) {
        this.useMoney = useMoney;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getCoupNum() {
        return coupNum;
    }

    public void setCoupNum(String coupNum) {
        this.coupNum = coupNum;
    }

    /**
     * isEditor and setEditor follow the bean naming rule for a boolean property called editor.
     */
    public boolean isEditor() {
        return isEditor;
    }

    public void setEditor(boolean editor) {
        isEditor = editor;
    }
}
