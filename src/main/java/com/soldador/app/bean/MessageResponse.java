/*
 * Acts as a general response carrying a code and message, plus many optional fields that each
 * reply may or may not fill: ids, distance, account, delivery number, fee, verify and bind-card
 * flags, order number, pay password, mobile code and a URL. Only message, mobileCode and outMai
 * start as empty strings. Every other string starts null, and the two ints start at 0, so callers
 * must handle null for any field a reply leaves out.
 */
package com.soldador.app.bean;

import java.io.Serializable;

/**
 * @ClassName:MessageResponse
 */
public class MessageResponse implements Serializable {
	/**
     * message : 已绑卡
     * code : 0
     * ifVerify：
     * ifBindCard：是否绑卡,0是没绑卡1是绑卡
     * account :
     * mobileCode :
     */
	private String message = "";
	/**
	 * Has no default, unlike message, so comparing it with a constant should put the constant
	 * first, as in "0".equals(getCode()), to avoid a NullPointerException.
	 */
	private String code;

    /**
     * An int, so a reply that omits it reads 0, which is not the value 1 that the trailing note
     * names.
     */
    private int isShowTitle;//有布局的     显示的类型 1
    /**
     * Defaults to 0, so an absent status and a status of 0 look the same.
     */
    private int status;
    private String standId;
    private String lableId;
    private String distance;
    private String account;
    private String deliveryNo;
    private String fee;
    private String ifVerify;
    /**
     * A string flag, so a check must compare text such as "1". A null value matches neither "0"
     * nor "1".
     */
    private String ifBindCard;
    private String orderNumber;
    private String payPass;
    private String mobileCode = "";
    private String WxUrl;
    /**
     * A string defaulting to "", while MallSettingResponse stores a field of the same name as an
     * int, so the two cannot be assigned to each other directly.
     */
    private String outMai = "";

    public String getMobileCode() {
        return mobileCode;
    }

    public void setMobileCode(String mobileCode) {
        this.mobileCode = mobileCode;
    }

    public String getIfBindCard() {
        return ifBindCard;
    }

    public void setIfBindCard(String ifBindCard) {
        this.ifBindCard = ifBindCard;
    }

    public String getPayPass() {
        return payPass;
    }

    public void setPayPass(String payPass) {
        this.payPass = payPass;
    }


    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getIfVerify() {
        return ifVerify;
    }

    public void setIfVerify(String ifVerify) {
        this.ifVerify = ifVerify;
    }

    public String getWxUrl() {
        return WxUrl;
    }

    public void setWxUrl(String wxUrl) {
        WxUrl = wxUrl;
    }
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }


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


    public String getLableId() {
        return lableId;
    }

    public void setLableId(String lableId) {
        this.lableId = lableId;
    }
    public String getStandId() {
        return standId;
    }

    public void setStandId(String standId) {
        this.standId = standId;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOutMai() {
        return outMai;
    }

    public void setOutMai(String outMai) {
        this.outMai = outMai;
    }

    public int getIsShowTitle() {
        return isShowTitle;
    }

    public void setIsShowTitle(int isShowTitle) {
        this.isShowTitle = isShowTitle;
    }
}
