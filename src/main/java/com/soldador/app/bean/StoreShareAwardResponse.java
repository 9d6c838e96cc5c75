/*
 * Holds a store share-award response: a code, overall and per-date counts and money totals, paging
 * figures, and a list of ItemShareDataList rows. Every scalar is a string.
 */
package com.soldador.app.bean;

import java.util.List;

/**
 * @ClassName:StoreShareAwardResponse
 */
public class StoreShareAwardResponse {
    /**
     * code : 0
     * allnumb : 10
     * allMoney : 20.1000
     * datenumb : 10
     * dateMoney : 20.1000
     * pageCount : 10
     * totals : 1
     * dataList : [{"Id":"","buyUserName":"","buyStoreName":"","payMoney":"84.0000","awardMoney":"2.1000"}]
     */

    private String code;
    /**
     * The counts and money totals are strings, so comparing or adding them needs parsing. As
     * strings, "9" sorts after "10".
     */
    private String allnumb;
    private String allMoney;
    private String datenumb;
    private String dateMoney;
    /**
     * pageCount and totals are strings too, so paging logic must parse them before deciding
     * whether more pages remain.
     */
    private String pageCount;
    private String totals;
    /**
     * Null until setDataList is called, with no empty-list default, so callers must check for null
     * before looping over the rows.
     */
    private List<ItemShareDataList> dataList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAllnumb() {
        return allnumb;
    }

    public void setAllnumb(String allnumb) {
        this.allnumb = allnumb;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getDatenumb() {
        return datenumb;
    }

    public void setDatenumb(String datenumb) {
        this.datenumb = datenumb;
    }

    public String getDateMoney() {
        return dateMoney;
    }

    public void setDateMoney(String dateMoney) {
        this.dateMoney = dateMoney;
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

    public List<ItemShareDataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<ItemShareDataList> dataList) {
        this.dataList = dataList;
    }
}
