package com.soldador.app.bean;

public class ItemBillData implements java.io.Serializable {
}
