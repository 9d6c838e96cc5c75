package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetShipTemp: one freight template. tempType "2" is by order amount, other values
 * by distance; tempStatus "1" is enabled. tempList is null until set.
 */
public class GetShipTempResponse {
    private String code;
    private String tempName;
    private String tempType;
    private String tempStatus;
    private List<ItemShipList> tempList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTempName() {
        return tempName;
    }

    public void setTempName(String tempName) {
        this.tempName = tempName;
    }

    public String getTempType() {
        return tempType;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public String getTempStatus() {
        return tempStatus;
    }

    public void setTempStatus(String tempStatus) {
        this.tempStatus = tempStatus;
    }

    public List<ItemShipList> getTempList() {
        return tempList;
    }

    public void setTempList(List<ItemShipList> tempList) {
        this.tempList = tempList;
    }
}
