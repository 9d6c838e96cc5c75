/*
 * Describes one coupon row: id, useMoney, limitMoney, a combined startEnd string, an int status,
 * supCount, usedCount and coupNum. Only status is numeric; counts and amounts are strings, so
 * working out remaining uses means parsing supCount and usedCount first. Unlike Coupon it is not
 * Serializable and has no field defaults, so every string reads null until set.
 */
package com.soldador.app.bean;

public class ItemCoupList {

    private String id;
    private String useMoney;
    private String limitMoney;
    private String startEnd;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int status;
    private String supCount;
    private String usedCount;
    private String coupNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStartEnd() {
        return startEnd;
    }

    public void setStartEnd(String startEnd) {
        this.startEnd = startEnd;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSupCount() {
        return supCount;
    }

    public void setSupCount(String supCount) {
        this.supCount = supCount;
    }

    public String getUsedCount() {
        return usedCount;
    }

    public void setUsedCount(String usedCount) {
        this.usedCount = usedCount;
    }

    public String getCoupNum() {
        return coupNum;
    }

    public void setCoupNum(String coupNum) {
        this.coupNum = coupNum;
    }
}
