package com.soldador.app.bean;

public class PaySubmitResponse implements java.io.Serializable {
}
