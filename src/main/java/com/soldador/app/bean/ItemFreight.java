/*
 * Describes a freight template: string id, name, type and set flag, an int ship type, and a list
 * of ItemShipList rows, each pairing a value range with a charge.
 */
package com.soldador.app.bean;

import java.util.List;

/**
 * 运费
 * @ClassName:ItemFreight
 */
public class ItemFreight {
    /**
     * Id : 3
     * tempName : 网站运费模板
     * tempType : 1
     */
    private String Id;
    private String tempName;
    private String tempType;
    private String isSet;
    /**
     * An int, so it reads 0 when never set, while the string fields here read null.
     */
    private int ShipType;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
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
    /**
     * Stays null until setShipList is called, with no empty-list default, so code that loops over
     * getShipList must check for null first.
     */
    private List<ItemShipList> shipList;

    public List<ItemShipList> getShipList() {
        return shipList;
    }

    public void setShipList(List<ItemShipList> shipList) {
        this.shipList = shipList;
    }

    public String getIsSet() {
        return isSet;
    }

    public void setIsSet(String isSet) {
        this.isSet = isSet;
    }

    public int getShipType() {
        return ShipType;
    }

    public void setShipType(int shipType) {
        ShipType = shipType;
    }
}
