package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to GetFullCutList: the store's spend-and-save rules and when they run.
 */
public class ReducedResponse {
    private String code;
    /**
     * 1 while the store's spend-and-save is on.
     */
    private int status;
    private String startDate;
    /**
     * Empty for a rule without end.
     */
    private String endDate;
    private List<ItemfullCutList> fullCutList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public List<ItemfullCutList> getFullCutList() {
        return fullCutList;
    }

    public void setFullCutList(List<ItemfullCutList> fullCutList) {
        this.fullCutList = fullCutList;
    }
}
