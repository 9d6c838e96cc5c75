/*
 * Holds one shipping charge row: an id, a value range kept as one string, and the charge for that
 * range.
 */
package com.soldador.app.bean;

/**
 * @ClassName:ItemShipList
 */
public class ItemShipList {
    public ItemShipList(){

    }
    /**
     * Any of the three arguments may be null. A null payMoney replaces the "0" default.
     */
    public ItemShipList(String id, String pvalue, String payMoney) {
        Id = id;
        Pvalue = pvalue;
        PayMoney = payMoney;
    }

    /**
     * Id : 40
     * Pvalue : 0.00-20.00
     * PayMoney : 1.00
     */
    private String Id;
    private String Pvalue;
    /**
     * Defaults to "0", so a row built with the no-arg constructor shows no charge instead of null.
     */
    private String PayMoney="0";

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getPvalue() {
        return Pvalue;
    }

    public void setPvalue(String pvalue) {
        Pvalue = pvalue;
    }

    public String getPayMoney() {
        return PayMoney;
    }

    public void setPayMoney(String payMoney) {
        PayMoney = payMoney;
    }
}
