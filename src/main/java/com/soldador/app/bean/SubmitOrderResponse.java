package com.soldador.app.bean;

/**
 * The answer to OrderSubmit: the new order, which PayToListActivity then pays by osn and isMain.
 */
public class SubmitOrderResponse {
    private String code;
    private String message;
    private String osn;
    private int isMain;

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
}
