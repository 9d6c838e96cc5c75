package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetCateList: the categories that match a good's name.
 * cateId and itemName are the server's suggested category; cateList is null until set.
 */
public class ClassifyResponse {
    private String code;
    private String cateId;
    private String itemName;
    private List<ItemClassify> cateList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public List<ItemClassify> getCateList() {
        return cateList;
    }

    public void setCateList(List<ItemClassify> cateList) {
        this.cateList = cateList;
    }
}
