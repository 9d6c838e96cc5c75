/*
 * Pairs a result code with a list of ItemCashBack entries; dataList stays null until setDataList
 * is called, and the getter returns the stored list itself.
 */
package com.soldador.app.bean;

import java.util.List;

public class CashBackResponse {
    private String code;
    private List<ItemCashBack> dataList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemCashBack> getDataList() {
        return dataList;
    }

    public void setDataList(List<ItemCashBack> dataList) {
        this.dataList = dataList;
    }
}
