package com.soldador.app.bean;

import java.io.Serializable;

/**
 * The msg of LoginSys's answer (see LoginResponseMessage).
 */
public class LoginMsg implements Serializable {
    /**
     * "1" logged in, "-1" not a merchant, "-2" account frozen, "-4" entry fee unpaid (storeId is
     * then still given).
     */
    private String code;
    private String userId;
    private String storeId;
    /**
     * "1" opens MainActivity, anything else MainActivityOutMai.
     */
    private String outMai;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getOutMai() {
        return outMai;
    }

    public void setOutMai(String outMai) {
        this.outMai = outMai;
    }
}
