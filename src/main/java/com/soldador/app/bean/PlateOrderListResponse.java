package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 采购订单列表 (GetPlateOrderList)
 */
public class PlateOrderListResponse implements Serializable {
    private String code;
    private String message;
    private List<OrderListBean> orderList;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public static class OrderListBean implements Serializable {
        private String oid;
        private String osn;
        private int isMain;
        private String stateName;
        private String addOrderTime;
        private double allAmount;
        private List<ProductListBean> productList;

        public String getOid() {
            return oid;
        }

        public String getOsn() {
            return osn;
        }

        public int getIsMain() {
            return isMain;
        }

        public String getStateName() {
            return stateName;
        }

        public String getAddOrderTime() {
            return addOrderTime;
        }

        public double getAllAmount() {
            return allAmount;
        }

        public List<ProductListBean> getProductList() {
            return productList;
        }
    }

    public static class ProductListBean implements Serializable {
        private String name;
        private String attrStr;
        private int buycount;
        private double discountprice;
        private String showimg;

        public String getName() {
            return name;
        }

        public String getAttrStr() {
            return attrStr;
        }

        public int getBuycount() {
            return buycount;
        }

        public double getDiscountprice() {
            return discountprice;
        }

        public String getShowimg() {
            return showimg;
        }
    }
}
