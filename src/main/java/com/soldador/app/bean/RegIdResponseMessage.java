/*
 * Wraps a single HeadMsg in msg, which stays null until setMsg is called on this serializable
 * holder.
 */
package com.soldador.app.bean;

import java.io.Serializable;

/**
 * 获得MTOKEN
 * @ClassName:RegIdResponseMessage
 */
public class RegIdResponseMessage implements Serializable  {
	private HeadMsg msg;

	public HeadMsg getMsg() {
		return msg;
	}

	public void setMsg(HeadMsg msg) {
		this.msg = msg;
	}

}
