package com.soldador.app.bean;

public class PayResultResponse implements java.io.Serializable {
}
