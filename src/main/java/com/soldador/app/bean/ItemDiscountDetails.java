package com.soldador.app.bean;

public class ItemDiscountDetails implements java.io.Serializable {
}
