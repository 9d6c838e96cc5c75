package com.soldador.app.bean;

public class Reason implements java.io.Serializable {
}
