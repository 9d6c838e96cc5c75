/*
 * Carries the order confirmation response: a code and message, a list of CartInfoBean entries, and
 * a list of TotalInfoBean entries. Each cart entry holds delivery details (address, consignee,
 * mobile), a card id string, a remark, its money and shipping fields, and a list of
 * ProductListBean lines. The three nested classes are static and serializable, so the whole tree
 * can go through Java serialization along with the outer object. The names allProductMoney and
 * allShipFee appear twice: as doubles in TotalInfoBean and as strings in CartInfoBean, so values
 * cannot be copied from one to the other without conversion.
 */
package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单确认界面
 * @ClassName:OrderSureDeResponse
 */
public class OrderSureDeResponse implements Serializable{
    private String code;
    private String message;
    /**
     * Null until set, with no empty default, so code walking the carts must check for null before
     * looping.
     */
    private List<CartInfoBean> cartInfo;
    /**
     * A list even though it carries totals, so readers have to pick an element. A null or empty
     * list leaves no totals to read.
     */
    private List<TotalInfoBean> totalInfo;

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

    public List<TotalInfoBean> getTotalInfo() {
        return totalInfo;
    }

    public void setTotalInfo(List<TotalInfoBean> totalInfo) {
        this.totalInfo = totalInfo;
    }

    /**
     * Holds summed amounts as doubles: allSubMoney, allProductMoney and allShipFee. Each defaults
     * to 0.0, so a missing amount reads as zero.
     */
    public static class TotalInfoBean implements Serializable{
        /**
         * allProductMoney : 0
         * allShipFee : 0
         */
        private double allSubMoney;

        public double getAllSubMoney() {
            return allSubMoney;
        }

        public void setAllSubMoney(double allSubMoney) {
            this.allSubMoney = allSubMoney;
        }


        private double allProductMoney;
        private double allShipFee;

        public double getAllProductMoney() {
            return allProductMoney;
        }

        public void setAllProductMoney(double allProductMoney) {
            this.allProductMoney = allProductMoney;
        }

        public double getAllShipFee() {
            return allShipFee;
        }

        public void setAllShipFee(double allShipFee) {
            this.allShipFee = allShipFee;
        }
    }

    /**
     * Groups one cart's delivery details, its amounts and its product lines. Amounts use three
     * types side by side: strings for the totals, a double for allProductAmount and a float for
     * shipFee.
     */
    public static class CartInfoBean implements Serializable{
        /**
         * A string here, while TotalInfoBean's field of the same name is a double, so moving a
         * value between them needs parsing or formatting.
         */
        private String allProductMoney;
        private String allShipFee;
        private String freeTypeName;
        private List<ProductListBean> productList;
        private String shipAddress;
        private String consignee;
        private String mobile;
        private String cardIdStr;
        /**
         * A double beside the string allProductMoney, so the two can hold the same amount in
         * different forms and need converting before they can be compared.
         */
        private double allProductAmount;
        /**
         * A float holds about seven significant digits, so widening it to a double can show extra
         * digits. For example, 0.1f becomes 0.10000000149011612.
         */
        private float shipFee;
        /**
         * Null unless set, so code that builds display text from it should handle null.
         */
        private String remark;

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
        public String getCardIdStr() {
            return cardIdStr;
        }

        public void setCardIdStr(String cardIdStr) {
            this.cardIdStr = cardIdStr;
        }

        public String getFreeTypeName() {
            return freeTypeName;
        }

        public void setFreeTypeName(String freeTypeName) {
            this.freeTypeName = freeTypeName;
        }

        public float getShipFee() {
            return shipFee;
        }

        public void setShipFee(float shipFee) {
            this.shipFee = shipFee;
        }

        public double getAllProductAmount() {
            return allProductAmount;
        }

        public void setAllProductAmount(double allProductAmount) {
            this.allProductAmount = allProductAmount;
        }

        public String getShipAddress() {
            return shipAddress;
        }

        public void setShipAddress(String shipAddress) {
            this.shipAddress = shipAddress;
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

        public List<ProductListBean> getProductList() {
            return productList;
        }

        public void setProductList(List<ProductListBean> productList) {
            this.productList = productList;
        }

        public String getAllProductMoney() {
            return allProductMoney;
        }

        public void setAllProductMoney(String allProductMoney) {
            this.allProductMoney = allProductMoney;
        }

        public String getAllShipFee() {
            return allShipFee;
        }

        public void setAllShipFee(String allShipFee) {
            this.allShipFee = allShipFee;
        }

        /**
         * Holds one product line in a cart: an int record id, image, name, attribute text, a
         * double discount price and an int buy count.
         */
        public static class ProductListBean implements Serializable{
            /**
             * An int primitive, so a line that was never filled reads 0, not null.
             */
            private int recordid;
            private String showimg;
            private String name;
            private String attrStr;
            /**
             * No line total is stored. Any amount combining the price and the count has to be
             * computed by the caller from these two fields.
             */
            private double discountprice;
            /**
             * An int that defaults to 0 when the reply omits it.
             */
            private int buycount;

            public int getRecordid() {
                return recordid;
            }

            public void setRecordid(int recordid) {
                this.recordid = recordid;
            }

            public String getShowimg() {
                return showimg;
            }

            public void setShowimg(String showimg) {
                this.showimg = showimg;
            }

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

            public double getDiscountprice() {
                return discountprice;
            }

            public void setDiscountprice(double discountprice) {
                this.discountprice = discountprice;
            }

            public int getBuycount() {
                return buycount;
            }

            public void setBuycount(int buycount) {
                this.buycount = buycount;
            }
        }
    }
}
