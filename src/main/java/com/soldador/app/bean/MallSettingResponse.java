/*
 * Holds a mall settings response: a code and message as strings, two int switches and two double
 * amounts.
 */
package com.soldador.app.bean;

/**
 * @ClassName:MallSettingResponse
 */
public class MallSettingResponse {
    /**
     * code : 0
     * message :
     * outMai : 0
     * sendPrice : 5
     * packPrice : 0
     * defaultShip : 0
     */
    private String code;

    private String message;
    /**
     * An int here, defaulting to 0, while MessageResponse keeps a field of the same name as a
     * string defaulting to "".
     */
    private int outMai;//自提功能
    /**
     * Doubles default to 0.0, so a missing amount cannot be told apart from zero.
     */
    private double sendPrice;//起送
    private double packPrice;//包装费
    private int defaultShip;//默认配送方式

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

    public int getOutMai() {
        return outMai;
    }

    public void setOutMai(int outMai) {
        this.outMai = outMai;
    }

    public double getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(double sendPrice) {
        this.sendPrice = sendPrice;
    }

    public double getPackPrice() {
        return packPrice;
    }

    public void setPackPrice(double packPrice) {
        this.packPrice = packPrice;
    }

    public int getDefaultShip() {
        return defaultShip;
    }

    public void setDefaultShip(int defaultShip) {
        this.defaultShip = defaultShip;
    }
}
