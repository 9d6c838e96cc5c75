package com.soldador.app.bean;

public class ReceivingAddressResponse implements java.io.Serializable {
 public static class DataInfoBean implements java.io.Serializable {}
}
