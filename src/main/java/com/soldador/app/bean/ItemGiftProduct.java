/*
 * Carries one gift product's listing data: numeric id, name, three prices held as doubles, and
 * rebate, score, image, sales count, sale location and stock held as strings. The class is
 * serializable, and it has only field accessors with no logic between them.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class ItemGiftProduct implements Serializable {
    /**
     * An int primitive, so an object that was never filled reads pid 0, not null.
     */
    private int pid;
    private String name;
    /**
     * The three prices are doubles and default to 0.0, so a missing price looks the same as a
     * price of zero.
     */
    private double platprice;
    /**
     * The rebate is a string, unlike the prices beside it, so any calculation with it needs
     * parsing first, and that parsing fails on null or non-numeric text.
     */
    private String viprebate;
    private double vipprice;
    private double shopprice;
    private String usedscore;
    private String showimg;
    private String salecount;
    private String sellwhere;
    /**
     * Stock and sales count are strings too, so comparing them as numbers needs parsing. As
     * strings, "9" sorts after "10".
     */
    private String stock;

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPlatprice() {
        return platprice;
    }

    public void setPlatprice(double platprice) {
        this.platprice = platprice;
    }

    public String getViprebate() {
        return viprebate;
    }

    public void setViprebate(String viprebate) {
        this.viprebate = viprebate;
    }

    public double getVipprice() {
        return vipprice;
    }

    public void setVipprice(double vipprice) {
        this.vipprice = vipprice;
    }

    public double getShopprice() {
        return shopprice;
    }

    public void setShopprice(double shopprice) {
        this.shopprice = shopprice;
    }

    public String getUsedscore() {
        return usedscore;
    }

    public void setUsedscore(String usedscore) {
        this.usedscore = usedscore;
    }

    public String getShowimg() {
        return showimg;
    }

    public void setShowimg(String showimg) {
        this.showimg = showimg;
    }

    public String getSalecount() {
        return salecount;
    }

    public void setSalecount(String salecount) {
        this.salecount = salecount;
    }

    public String getSellwhere() {
        return sellwhere;
    }

    public void setSellwhere(String sellwhere) {
        this.sellwhere = sellwhere;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }
}
