package com.soldador.app.bean;

public class SubmitOrderResponse implements java.io.Serializable {
}
