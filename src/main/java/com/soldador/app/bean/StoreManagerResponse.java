package com.soldador.app.bean;

public class StoreManagerResponse implements java.io.Serializable {
}
