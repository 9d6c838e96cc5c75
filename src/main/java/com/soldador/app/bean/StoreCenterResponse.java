package com.soldador.app.bean;

public class StoreCenterResponse implements java.io.Serializable {
}
