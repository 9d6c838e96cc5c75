package com.soldador.app.bean;

public class PayToListResponse implements java.io.Serializable {
 public static class PayListBean implements java.io.Serializable {}
}
