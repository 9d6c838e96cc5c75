package com.soldador.app.bean;

/**
 * One draw of a coupon in GetCouponDrawList's coupList (see DiscountDetailsResponse): who took it,
 * when, and when it was used.
 */
public class ItemDiscountDetails {
    private String userName;
    private String addTime;
    private String useDate;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUseDate() {
        return useDate;
    }

    public void setUseDate(String useDate) {
        this.useDate = useDate;
    }
}
