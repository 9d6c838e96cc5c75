package com.soldador.app.bean;

import java.util.List;

/**
 * One category of GetCateList's cateList (see ClassifyResponse), a tree: each node holds its
 * children.
 */
public class ItemClassify {
    private String cateId;
    private String itemName;
    /**
     * Sub-categories of this one; empty or null on a leaf, which is how ClassifyActivity decides
     * whether "next" can go deeper.
     */
    private List<ItemClassify> child;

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

    public List<ItemClassify> getChild() {
        return child;
    }

    public void setChild(List<ItemClassify> child) {
        this.child = child;
    }
}
