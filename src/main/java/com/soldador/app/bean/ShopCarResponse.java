package com.soldador.app.bean;

import java.util.List;

/**
 * The shopping cart of the gift purchase store: its lines, which AdapterShopCar shows.
 */
public class ShopCarResponse {
    private String code;
    private String message;
    private List<CartInfoBean> cartInfo;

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

    public List<CartInfoBean> getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(List<CartInfoBean> cartInfo) {
        this.cartInfo = cartInfo;
    }

    /**
     * One line of the cart.
     */
    public static class CartInfoBean {
        private int recordid;
        private String name;
        /**
         * The chosen spec; empty for none.
         */
        private String attrStr;
        /**
         * A path on the shop host.
         */
        private String showimg;
        private String discountprice;
        private int buycount;
        /**
         * The line's subtotal.
         */
        private double xiaojiMoney;
        private String shipAddress;
        private String freeTypeName;
        private String shipFee;
        /**
         * "1" ticked, "0" not.
         */
        private String isSelect;
        /**
         * 0 when the stock is short; number then holds what is left.
         */
        private int isLess;
        private String number;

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

        public String getShowimg() {
            return showimg;
        }

        public void setShowimg(String showimg) {
            this.showimg = showimg;
        }

        public String getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(String discountprice) {
            this.discountprice = discountprice;
        }

        public int getBuycount() {
            return buycount;
        }

        public void setBuycount(int buycount) {
            this.buycount = buycount;
        }

        public double getXiaojiMoney() {
            return xiaojiMoney;
        }

        public void setXiaojiMoney(double xiaojiMoney) {
            this.xiaojiMoney = xiaojiMoney;
        }

        public String getShipAddress() {
            return shipAddress;
        }

        public void setShipAddress(String shipAddress) {
            this.shipAddress = shipAddress;
        }

        public String getFreeTypeName() {
            return freeTypeName;
        }

        public void setFreeTypeName(String freeTypeName) {
            this.freeTypeName = freeTypeName;
        }

        public String getShipFee() {
            return shipFee;
        }

        public void setShipFee(String shipFee) {
            this.shipFee = shipFee;
        }

        public String getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(String isSelect) {
            this.isSelect = isSelect;
        }

        public int getIsLess() {
            return isLess;
        }

        public void setIsLess(int isLess) {
            this.isLess = isLess;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public int getRecordid() {
            return recordid;
        }

        public void setRecordid(int recordid) {
            this.recordid = recordid;
        }
    }
}
