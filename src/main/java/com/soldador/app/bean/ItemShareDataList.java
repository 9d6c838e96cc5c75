/*
 * Holds one row of a share-award list: an id, buyer user and store names, the amount paid and the
 * award, all as strings. StoreShareAwardResponse carries a list of these rows.
 */
package com.soldador.app.bean;

public class ItemShareDataList {
    /**
     * Id :
     * buyUserName :
     * buyStoreName :
     * payMoney : 84.0000
     * awardMoney : 2.1000
     */

    private String Id;
    private String buyUserName;
    private String buyStoreName;
    /**
     * Both amounts are strings and keep whatever decimal text they arrive with. Adding them up
     * needs parsing, and parsing null throws.
     */
    private String payMoney;
    private String awardMoney;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getBuyUserName() {
        return buyUserName;
    }

    public void setBuyUserName(String buyUserName) {
        this.buyUserName = buyUserName;
    }

    public String getBuyStoreName() {
        return buyStoreName;
    }

    public void setBuyStoreName(String buyStoreName) {
        this.buyStoreName = buyStoreName;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getAwardMoney() {
        return awardMoney;
    }

    public void setAwardMoney(String awardMoney) {
        this.awardMoney = awardMoney;
    }
}
