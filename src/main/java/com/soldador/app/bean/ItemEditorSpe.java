/*
 * Carries one editable specification row as strings: goods, stand and category ids, price, stock
 * and a display name, plus a boolean selection flag that neither constructor sets.
 * StandListResponse holds a list of these, and the class is serializable, so a whole row can be
 * written out through Java serialization.
 */
package com.soldador.app.bean;

import java.io.Serializable;

/**
 * 编辑规格
 * @ClassName:ItemEditorSpe
 */

public class ItemEditorSpe implements Serializable{
    /**
     * id : 0
     * goodsId :
     * standId :
     * price : 0
     * stock : 0
     * cateId :
     * standName :
     */
    private String id = "0";
    private String goodsId;
    private String standId;
    /**
     * Price and stock start as "0", so an object built with the no-arg constructor reads zero
     * instead of null; the six-argument constructor overwrites both with whatever it is given,
     * null included.
     */
    private String price = "0";
    private String stock = "0";
    private String cateId;
    private String standName;
    /**
     * Starts false and is changed only through setSelect.
     */
    private boolean isSelect = false;
    public ItemEditorSpe(){
    }
    /**
     * Assigns every field except id and isSelect, so id keeps its default "0" unless setId is
     * called afterwards.
     */
    public ItemEditorSpe(String _goodsId,String _standId,String _price,String _stock,String _cateId,String _standName){
        this.goodsId = _goodsId;
        this.standId = _standId;
        this.price = _price;
        this.stock = _stock;
        this.cateId = _cateId;
        this.standName = _standName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getStandId() {return standId;}
    public void setStandId(String standId) {this.standId = standId;}

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getStandName() {
        return standName;
    }

    public void setStandName(String standName) {
        this.standName = standName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

}
