package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to GetUserShipAddress: the user's shipping addresses.
 */
public class ReceivingAddressResponse {
    private String code;
    private String message;
    private List<DataInfoBean> dataInfo;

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

    public List<DataInfoBean> getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(List<DataInfoBean> dataInfo) {
        this.dataInfo = dataInfo;
    }

    /**
     * One saved shipping address.
     */
    public static class DataInfoBean {
        /**
         * The address id, sent as "said" to the address actions.
         */
        private int said;
        private int regionid;
        private String provincename;
        private String cityname;
        /**
         * The district, shown after the city.
         */
        private String name;
        private String address;
        private String consignee;
        private String mobile;
        /**
         * 1 for the default address.
         */
        private int isdefault;

        public int getSaid() {
            return said;
        }

        public void setSaid(int said) {
            this.said = said;
        }

        public int getRegionid() {
            return regionid;
        }

        public void setRegionid(int regionid) {
            this.regionid = regionid;
        }

        public String getProvincename() {
            return provincename;
        }

        public void setProvincename(String provincename) {
            this.provincename = provincename;
        }

        public String getCityname() {
            return cityname;
        }

        public void setCityname(String cityname) {
            this.cityname = cityname;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public int getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(int isdefault) {
            this.isdefault = isdefault;
        }
    }
}
