/*
 * Wraps a single Reason object in msg, which stays null until setMsg is called.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class ReasonResponse implements Serializable {

	private Reason msg;

	public Reason getMsg() {
		return msg;
	}

	public void setMsg(Reason msg) {
		this.msg = msg;
	}

	

}
