package com.soldador.app.bean;

public class ItemCashBack implements java.io.Serializable {
}
