package com.soldador.app.bean;

/**
 * The answer to GetStoreCertStatus: the two certification states of the store.
 */
public class StoreSettingResponse {
    private String code;
    /**
     * Owner's real-name state: "0" none, "1" failed, "2" passed, "3" checking.
     */
    private String isReal;
    /**
     * The store's certification state as shown.
     */
    private String isStoreReal;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
