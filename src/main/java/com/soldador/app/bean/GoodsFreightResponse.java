/*
 * Returns a code, a message and a list of delivery options; each option carries a store id, ship
 * name, int flags and type codes, a double amount and two text fields. The nested class is
 * declared here apart from GoodsDetailsResponse.ExpressInfoBean, so the two lists are not
 * interchangeable even though their fields match.
 */
package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsFreightResponse implements Serializable {

    private String code;
    private String message;
    /**
     * Null until setExpressInfo runs; the getter returns the stored list itself, so any caller
     * that edits it edits this response.
     */
    private List<ExpressInfoBean> ExpressInfo;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ExpressInfoBean> getExpressInfo() {
        return ExpressInfo;
    }

    public void setExpressInfo(List<ExpressInfoBean> ExpressInfo) {
        this.ExpressInfo = ExpressInfo;
    }


    /**
     * Each option keeps isSelect, freeType and shipType as ints and shipAmount as a double;
     * nothing here picks the selected option or totals the amounts, so callers scan the list
     * themselves.
     */
    public static class ExpressInfoBean {
        private int storeStid;
        private String shipName;
        private int isSelect;
        private int freeType;
        private int shipType;
        private double shipAmount;
        private String totalstr;
        private String shipremark;

        public int getStoreStid() {
            return storeStid;
        }

        public void setStoreStid(int storeStid) {
            this.storeStid = storeStid;
        }

        public String getShipName() {
            return shipName;
        }

        public void setShipName(String shipName) {
            this.shipName = shipName;
        }

        public int getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(int isSelect) {
            this.isSelect = isSelect;
        }

        public int getFreeType() {
            return freeType;
        }

        public void setFreeType(int freeType) {
            this.freeType = freeType;
        }

        public int getShipType() {
            return shipType;
        }

        public void setShipType(int shipType) {
            this.shipType = shipType;
        }

        public double getShipAmount() {
            return shipAmount;
        }

        public void setShipAmount(double shipAmount) {
            this.shipAmount = shipAmount;
        }

        public String getTotalstr() {
            return totalstr;
        }

        public void setTotalstr(String totalstr) {
            this.totalstr = totalstr;
        }

        public String getShipremark() {
            return shipremark;
        }

        public void setShipremark(String shipremark) {
            this.shipremark = shipremark;
        }
    }
}
