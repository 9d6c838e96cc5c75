package com.soldador.app.bean;

public class ValidatoreResponse implements java.io.Serializable {
}
