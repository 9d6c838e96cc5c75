package com.soldador.app.bean;

/**
 * The userInfo of GetUserInfo's answer (see GetUserInfoResponse): the store's counters and service
 * contact.
 */
public class UserInfo {
    private String orderCount;
    private String reforderCount;
    private String inCome;
    private String serviceName;
    private String serviceTel;
    /**
     * The number of pay-to-store bills, shown in the menu.
     */
    private int storePayCount;
    private String isReal;
    private String isStoreReal;

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public String getReforderCount() {
        return reforderCount;
    }

    public void setReforderCount(String reforderCount) {
        this.reforderCount = reforderCount;
    }

    public String getInCome() {
        return inCome;
    }

    public void setInCome(String inCome) {
        this.inCome = inCome;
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

    public int getStorePayCount() {
        return storePayCount;
    }

    public void setStorePayCount(int storePayCount) {
        this.storePayCount = storePayCount;
    }

    public String getIsReal() {
        return isReal;
    }

    public void setIsReal(String isReal) {
        this.isReal = isReal;
    }

    public String getIsStoreReal() {
        return isStoreReal;
    }

    public void setIsStoreReal(String isStoreReal) {
        this.isStoreReal = isStoreReal;
    }
}
