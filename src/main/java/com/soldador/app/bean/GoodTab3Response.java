/*
 * Pairs a result code with a list of ItemLabel entries; lableList keeps that spelling in its
 * getter and setter and is null until set.
 */
package com.soldador.app.bean;

import java.util.List;

public class GoodTab3Response {
    private String code;
    private List<ItemLabel> lableList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemLabel> getLableList() {
        return lableList;
    }

    public void setLableList(List<ItemLabel> lableList) {
        this.lableList = lableList;
    }
}
