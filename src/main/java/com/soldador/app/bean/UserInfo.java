package com.soldador.app.bean;

public class UserInfo implements java.io.Serializable {
}
