package com.soldador.app.bean;

import java.io.Serializable;

/**
 * One spend-and-save rule of GetFullCutList's fullCutList (see ReducedResponse). Serializable: the
 * list goes to CreateReducedActivity as the "itemfullCutLists" extra.
 */
public class ItemfullCutList implements Serializable {
    /**
     * "0" for a rule added on the edit screen and not yet saved.
     */
    private String id;
    /**
     * The threshold of the rule (满).
     */
    private String limitMoney;
    /**
     * The amount taken off (减).
     */
    private String cutMoney;

    public ItemfullCutList(String id, String limitMoney, String cutMoney) {
        this.id = id;
        this.limitMoney = limitMoney;
        this.cutMoney = cutMoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLimitMoney() {
        return limitMoney;
    }

    public void setLimitMoney(String limitMoney) {
        this.limitMoney = limitMoney;
    }

    public String getCutMoney() {
        return cutMoney;
    }

    public void setCutMoney(String cutMoney) {
        this.cutMoney = cutMoney;
    }
}
