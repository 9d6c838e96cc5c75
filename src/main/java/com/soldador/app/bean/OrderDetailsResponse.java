package com.soldador.app.bean;

public class OrderDetailsResponse implements java.io.Serializable {
 public static class ProductListBean implements java.io.Serializable {}
}
