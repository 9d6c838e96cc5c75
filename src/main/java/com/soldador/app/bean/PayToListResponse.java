package com.soldador.app.bean;

import java.util.List;

/**
 * The answer to GetOrderPayMentList: an order to pay and the ways to pay it.
 */
public class PayToListResponse {
    private String code;
    private String message;
    private String osn;
    private int isMain;
    /**
     * Seconds since 1970, as text; the pay count-down runs from it.
     */
    private String addtime;
    private double allAmount;
    /**
     * The account balance; balance pay ("scorepay") is greyed out when it is below allAmount.
     */
    private double workAccount;
    /**
     * Empty when no pay password is set.
     */
    private String payPwd;
    private List<PayListBean> payList;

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

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public double getAllAmount() {
        return allAmount;
    }

    public void setAllAmount(double allAmount) {
        this.allAmount = allAmount;
    }

    public double getWorkAccount() {
        return workAccount;
    }

    public void setWorkAccount(double workAccount) {
        this.workAccount = workAccount;
    }

    public String getPayPwd() {
        return payPwd;
    }

    public void setPayPwd(String payPwd) {
        this.payPwd = payPwd;
    }

    public List<PayListBean> getPayList() {
        return payList;
    }

    public void setPayList(List<PayListBean> payList) {
        this.payList = payList;
    }

    /**
     * One way to pay.
     */
    public static class PayListBean {
        /**
         * The pay type sent back as "payType": "alipay", "wxpay" or "scorepay".
         */
        private String code;
        private String name;
        /**
         * Not sent by the server: 1 chosen, 0 not, -1 not choosable.
         */
        private int checked;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getChecked() {
            return checked;
        }

        public void setChecked(int checked) {
            this.checked = checked;
        }
    }
}
