package com.soldador.app.bean;

import java.io.Serializable;

/**
 * The msg of GetStoreInfo and UpdateRegId answers. Serializable because HeadResponseMessage and
 * RegIdResponseMessage are. storeHead is null until set.
 */
public class HeadMsg implements Serializable {
    private String code;
    private StoreHead storeHead;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public StoreHead getStoreHead() {
        return storeHead;
    }

    public void setStoreHead(StoreHead storeHead) {
        this.storeHead = storeHead;
    }

    /**
     * The store's head data. storeStatus 0 is resting, anything else open. outdelivery and
     * printCount are text; an empty printCount means one copy.
     */
    public static class StoreHead implements Serializable {
        /**
         * Path without the host.
         */
        private String logo;
        private String storeName;
        private int storeStatus;
        private String address;
        private String sale;
        private String outdelivery;
        private String printCount;

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getStoreName() {
            return storeName;
        }

        public void setStoreName(String storeName) {
            this.storeName = storeName;
        }

        public int getStoreStatus() {
            return storeStatus;
        }

        public void setStoreStatus(int storeStatus) {
            this.storeStatus = storeStatus;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getOutdelivery() {
            return outdelivery;
        }

        public void setOutdelivery(String outdelivery) {
            this.outdelivery = outdelivery;
        }

        public String getPrintCount() {
            return printCount;
        }

        public void setPrintCount(String printCount) {
            this.printCount = printCount;
        }
    }
}
