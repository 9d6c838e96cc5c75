/*
 * Holds an order tab response: code, outdelivery, pageCount and totals as strings, and a list of
 * DaoOrder entries. It is serializable and has only plain accessors.
 */
package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName:TabInfo
 */
public class TabInfo implements Serializable {
    /**
     * code : 0
     * outdelivery : 1
     * pageCount : 1
     * totals : 1
     */

    private String code;
    private String outdelivery;
    /**
     * A string, so it must be parsed to a number before being compared with a page index.
     */
    private String pageCount;
    private String totals;
    /**
     * Null until setOrderList is called, so code that loops over it must check for null first.
     */
    private List<DaoOrder> orderList;


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOutdelivery() {
        return outdelivery;
    }

    public void setOutdelivery(String outdelivery) {
        this.outdelivery = outdelivery;
    }

    public String getPageCount() {
        return pageCount;
    }

    public void setPageCount(String pageCount) {
        this.pageCount = pageCount;
    }

    public String getTotals() {
        return totals;
    }

    public void setTotals(String totals) {
        this.totals = totals;
    }



    public List<DaoOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<DaoOrder> orderList) {
        this.orderList = orderList;
    }




}
