package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to GetStoreTime: the store's order time settings.
 */
public class TimeListResponse {
    private String code;
    private List<ItemTimeList> timeList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemTimeList> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<ItemTimeList> timeList) {
        this.timeList = timeList;
    }
}
