package com.soldador.app.bean;

/**
 * The answer to GetStoreStatus: whether the store may use the app.
 */
public class ValidatoreResponse {
    /**
     * "1" and "0" let the store in; "-2" and others stop it with message.
     */
    private String code;
    private String message;
    /**
     * A contact number shown when the store is stopped.
     */
    private String tel;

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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
