package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetWithdrawList: one page of the store's withdrawal records.
 * dataList is null, not empty, until set, so check it before iterating.
 */
public class AccountBaseResponse {
    /**
     * "1" means success.
     */
    private String code;
    private List<DataListBean> dataList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataListBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * One withdrawal record. All values are text as the server sends them.
     */
    public static class DataListBean {
        /**
         * Amount withdrawn, for example "100.00".
         */
        private String money;
        private String addTime;
        /**
         * Status shown as text, for example "审核中".
         */
        private String status;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
