package com.soldador.app.bean;

public class OrderFlowResponse implements java.io.Serializable {
 public static class ActionInfoBean implements java.io.Serializable { public static class ExpressInfoBean implements java.io.Serializable {} }
}
