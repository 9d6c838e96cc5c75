package com.soldador.app.bean;

public class StoreSettingResponse implements java.io.Serializable {
}
