package com.soldador.app.bean;

public class ItemDateBillData implements java.io.Serializable {
}
