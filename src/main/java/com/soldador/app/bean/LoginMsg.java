package com.soldador.app.bean;

public class LoginMsg implements java.io.Serializable {
}
