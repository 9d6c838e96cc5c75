/*
 * Wraps a single LoginMsg in msg, which stays null until setMsg is called.
 */
package com.soldador.app.bean;

import java.io.Serializable;

public class LoginResponseMessage implements Serializable {
	private LoginMsg msg;

	public LoginMsg getMsg() {
		return msg;
	}

	public void setMsg(LoginMsg msg) {
		this.msg = msg;
	}

}
