/*
 * Wraps a single HeadMsg in a Serializable holder; msg is null until setMsg runs.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class HeadResponseMessage implements Serializable {
    private HeadMsg msg;

    public HeadMsg getMsg() {
        return msg;
    }

    public void setMsg(HeadMsg msg) {
        this.msg = msg;
    }
}
