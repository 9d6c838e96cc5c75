package com.soldador.app.bean;

/**
 * The answer to GetStoreCenter: the store's figures, contacts and share data for the personal
 * screen.
 */
public class StoreCenterResponse {
    private String code;
    private String message;
    /**
     * A path on the shop host.
     */
    private String logo;
    private String storeName;
    private String allOrderCount;
    private String allDeductMoney;
    private String inComeMoney;
    private String serviceName;
    private String serviceTel;
    /**
     * "1" shows the promotion policy dialog.
     */
    private String isShow;
    private String qrCode;
    private String qrImg;
    private String shareTitle;
    private String shareContent;
    /**
     * 1 shows the gift purchase menu.
     */
    private int isMall;
    private String offTel;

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

    public String getAllOrderCount() {
        return allOrderCount;
    }

    public void setAllOrderCount(String allOrderCount) {
        this.allOrderCount = allOrderCount;
    }

    public String getAllDeductMoney() {
        return allDeductMoney;
    }

    public void setAllDeductMoney(String allDeductMoney) {
        this.allDeductMoney = allDeductMoney;
    }

    public String getInComeMoney() {
        return inComeMoney;
    }

    public void setInComeMoney(String inComeMoney) {
        this.inComeMoney = inComeMoney;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getIsShow() {
        return isShow;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getQrImg() {
        return qrImg;
    }

    public void setQrImg(String qrImg) {
        this.qrImg = qrImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public int getIsMall() {
        return isMall;
    }

    public void setIsMall(int isMall) {
        this.isMall = isMall;
    }

    public String getOffTel() {
        return offTel;
    }

    public void setOffTel(String offTel) {
        this.offTel = offTel;
    }
}
