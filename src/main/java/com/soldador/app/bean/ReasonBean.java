package com.soldador.app.bean;

import java.io.Serializable;

/**
 * One cancel reason of Reason's reasonList. The screens send the picked wheel position as the
 * reason id.
 */
public class ReasonBean implements Serializable {
    private String id;
    /**
     * The reason as shown.
     */
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
