package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetLimitSection: the time sections a sale can run in. sectionList is null until set.
 */
public class GetLimitSectionResponse {
    private String code;
    private List<ItemTime> sectionList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ItemTime> getSectionList() {
        return sectionList;
    }

    public void setSectionList(List<ItemTime> sectionList) {
        this.sectionList = sectionList;
    }
}
