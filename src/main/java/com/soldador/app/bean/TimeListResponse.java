package com.soldador.app.bean;

public class TimeListResponse implements java.io.Serializable {
}
