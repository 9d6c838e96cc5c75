package com.soldador.app.bean;

public class ReasonBean implements java.io.Serializable {
}
