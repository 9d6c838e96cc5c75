/*
 * Carries one account summary as plain strings: a code and message plus orderPrice, shipFee,
 * servicePrice, coupMoney, payFor and inCome. Each field is only stored and returned by its own
 * getter and setter; nothing here parses, checks or combines the amounts, so any arithmetic must
 * convert them first.
 */
package com.soldador.app.bean;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so Java serialization derives the
 * version from the class shape, and adding or removing a field changes it.
 */
public class AccountInfoResponce implements Serializable{

    private String code;
    private String message;
    private String orderPrice;
    private String shipFee;
    private String servicePrice;
    private String coupMoney;
    private String payFor;
    private String inCome;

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

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getShipFee() {
        return shipFee;
    }

    public void setShipFee(String shipFee) {
        this.shipFee = shipFee;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getCoupMoney() {
        return coupMoney;
    }

    public void setCoupMoney(String coupMoney) {
        this.coupMoney = coupMoney;
    }

    public String getPayFor() {
        return payFor;
    }

    public void setPayFor(String payFor) {
        this.payFor = payFor;
    }

    public String getInCome() {
        return inCome;
    }

    public void setInCome(String inCome) {
        this.inCome = inCome;
    }
}
