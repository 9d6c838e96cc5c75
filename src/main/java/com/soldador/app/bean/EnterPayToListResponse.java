package com.soldador.app.bean;

import java.util.List;

/**
 * Answer to GetEnterPayMentList: the entry fee to pay and the ways to pay it.
 * areaList is null until set.
 */
public class EnterPayToListResponse {
    private String code;
    private String message;
    /**
     * Name of the fee item.
     */
    private String enterType;
    private String enterMoney;
    private List<AreaListBean> areaList;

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

    public String getEnterType() {
        return enterType;
    }

    public void setEnterType(String enterType) {
        this.enterType = enterType;
    }

    public String getEnterMoney() {
        return enterMoney;
    }

    public void setEnterMoney(String enterMoney) {
        this.enterMoney = enterMoney;
    }

    public List<AreaListBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<AreaListBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * One way to pay. code is the pay type sent to PayEnterNow. checked is local state: 1 chosen,
     * 0 not; it reads 0 when absent.
     */
    public static class AreaListBean {
        private String code;
        private String name;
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
