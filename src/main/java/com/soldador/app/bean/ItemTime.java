package com.soldador.app.bean;

public class ItemTime implements java.io.Serializable {
}
