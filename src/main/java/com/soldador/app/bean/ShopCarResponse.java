package com.soldador.app.bean;

public class ShopCarResponse implements java.io.Serializable {
 public static class CartInfoBean implements java.io.Serializable {}
}
