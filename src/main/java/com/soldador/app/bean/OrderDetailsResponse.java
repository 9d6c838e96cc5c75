package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to GetPlateOrderDetail: one gift purchase order, by oid.
 */
public class OrderDetailsResponse {
    private String code;
    private String message;
    /**
     * "30" is an unpaid order: addTime then starts the pay count-down.
     */
    private String orderState;
    private String stateName;
    /**
     * Seconds since 1970, as text.
     */
    private String addTime;
    private String btnName;
    /**
     * The buttons to show, comma separated codes: "1" cancel, "2" pay, "3" confirm receipt, "4"
     * track, "5" buy again, "6" ask for after-sale service, "7" cancel it; empty for none.
     */
    private String btnHtml;
    private String freetypeName;
    private String consignee;
    private String mobile;
    private String address;
    private String osn;
    private String addOrderTime;
    private String payMode;
    private String payTime;
    private String productAmount;
    private String shipAmount;
    private String allAmount;
    private String aname;
    private String buyerremark;
    private List<ProductListBean> productList;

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

    public String getOrderState() {
        return orderState;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public String getBtnHtml() {
        return btnHtml;
    }

    public void setBtnHtml(String btnHtml) {
        this.btnHtml = btnHtml;
    }

    public String getFreetypeName() {
        return freetypeName;
    }

    public void setFreetypeName(String freetypeName) {
        this.freetypeName = freetypeName;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOsn() {
        return osn;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public String getAddOrderTime() {
        return addOrderTime;
    }

    public void setAddOrderTime(String addOrderTime) {
        this.addOrderTime = addOrderTime;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getProductAmount() {
        return productAmount;
    }

    public void setProductAmount(String productAmount) {
        this.productAmount = productAmount;
    }

    public String getShipAmount() {
        return shipAmount;
    }

    public void setShipAmount(String shipAmount) {
        this.shipAmount = shipAmount;
    }

    public String getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(String allAmount) {
        this.allAmount = allAmount;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getBuyerremark() {
        return buyerremark;
    }

    public void setBuyerremark(String buyerremark) {
        this.buyerremark = buyerremark;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    /**
     * One bought product of the order.
     */
    public static class ProductListBean {
        private String name;
        private String attrStr;
        private String buycount;
        private String discountprice;
        /**
         * A path on the shop host.
         */
        private String showimg;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAttrStr() {
            return attrStr;
        }

        public void setAttrStr(String attrStr) {
            this.attrStr = attrStr;
        }

        public String getBuycount() {
            return buycount;
        }

        public void setBuycount(String buycount) {
            this.buycount = buycount;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(String discountprice) {
            this.discountprice = discountprice;
        }

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }
    }
}
