package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetTempList: the store's freight templates. tempList is null until set.
 */
public class FreightSettingResponse {
    private String code;
    private List<ItemFreight> tempList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemFreight> getTempList() {
        return tempList;
    }

    public void setTempList(List<ItemFreight> tempList) {
        this.tempList = tempList;
    }
}
