package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to GetPlateRefundInfo: the order's goods and the after-sale types the user can choose.
 * Serializable because it is handed to ApplyServiceActivity as the "data" extra, so every
 * nested type is Serializable too. The lists stay null until set.
 */
public class ApplyServiceResponse implements Serializable {
    private String code;
    private String message;
    /**
     * Order number.
     */
    private String osn;
    private List<ProductListBean> productList;
    private List<TypeListBean> typeList;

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

    public String getOsn() {
        return osn;
    }

    public void setOsn(String osn) {
        this.osn = osn;
    }

    public List<ProductListBean> getProductList() {
        return productList;
    }

    public void setProductList(List<ProductListBean> productList) {
        this.productList = productList;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    /**
     * One good of the order, as the order screens show it: picture path, name, spec text,
     * count and price.
     */
    public static class ProductListBean implements Serializable {
        /**
         * Image path without the host.
         */
        private String showimg;
        private String name;
        private String attrStr;
        private int buycount;
        private double discountprice;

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

        public int getBuycount() {
            return buycount;
        }

        public void setBuycount(int buycount) {
            this.buycount = buycount;
        }

        public double getDiscountprice() {
            return discountprice;
        }

        public void setDiscountprice(double discountprice) {
            this.discountprice = discountprice;
        }
    }

    /**
     * One after-sale type. isChecked is local state of the type list: 1 for the chosen one,
     * 0 otherwise; it reads 0 when the server leaves it out.
     */
    public static class TypeListBean implements Serializable {
        private int typeid;
        private String typename;
        private int isChecked;

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }
    }
}
