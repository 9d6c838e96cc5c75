package com.soldador.app.bean;

public class UserIdentificationResultResponse implements java.io.Serializable {
}
