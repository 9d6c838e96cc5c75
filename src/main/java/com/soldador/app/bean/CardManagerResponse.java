package com.soldador.app.bean;

/**
 * Answer to GetMyBank: the user's bound bank card and safety phone.
 * ifVerify and ifBindCard are "0" or "1" as text. bankNohide is the masked card number;
 * bankNo the full one. safehide is the masked safety phone.
 */
public class CardManagerResponse {
    private String code;
    private String ifVerify;
    private String ifBindCard;
    private String safehide;
    private String safemobile;
    /**
     * Logo path without the host.
     */
    private String bankImg;
    private String bankUser;
    private String bankNo;
    private String bankNohide;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getIfVerify() {
        return ifVerify;
    }

    public void setIfVerify(String ifVerify) {
        this.ifVerify = ifVerify;
    }

    public String getIfBindCard() {
        return ifBindCard;
    }

    public void setIfBindCard(String ifBindCard) {
        this.ifBindCard = ifBindCard;
    }

    public String getSafehide() {
        return safehide;
    }

    public void setSafehide(String safehide) {
        this.safehide = safehide;
    }

    public String getSafemobile() {
        return safemobile;
    }

    public void setSafemobile(String safemobile) {
        this.safemobile = safemobile;
    }

    public String getBankImg() {
        return bankImg;
    }

    public void setBankImg(String bankImg) {
        this.bankImg = bankImg;
    }

    public String getBankUser() {
        return bankUser;
    }

    public void setBankUser(String bankUser) {
        this.bankUser = bankUser;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getBankNohide() {
        return bankNohide;
    }

    public void setBankNohide(String bankNohide) {
        this.bankNohide = bankNohide;
    }
}
