package com.soldador.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The msg of GetReasonList's answer (see ReasonResponse): the reasons a store may give for
 * cancelling an order.
 */
public class Reason implements Serializable {
    private String code;
    private List<ReasonBean> reasonList;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ReasonBean> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReasonBean> reasonList) {
        this.reasonList = reasonList;
    }
}
