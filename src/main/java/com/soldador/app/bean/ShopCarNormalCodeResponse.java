package com.soldador.app.bean;

/**
 * The plain code/message answer of the cart and address actions (AddCart, DelUserShipAddress,
 * DefaultUserShipAddress).
 */
public class ShopCarNormalCodeResponse {
    private String code;
    private String message;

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
}
