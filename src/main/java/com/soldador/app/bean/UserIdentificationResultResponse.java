package com.soldador.app.bean;

/**
 * The answer to GetRealInfo: the owner's real-name check.
 */
public class UserIdentificationResultResponse {
    private String code;
    /**
     * "1" failed, "2" passed, "3" checking.
     */
    private String isReal;
    private String trueName;
    private String idCardNo;
    /**
     * Why a check failed; empty otherwise.
     */
    private String realRemark;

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

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public String getRealRemark() {
        return realRemark;
    }

    public void setRealRemark(String realRemark) {
        this.realRemark = realRemark;
    }
}
