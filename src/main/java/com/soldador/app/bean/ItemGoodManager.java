package com.soldador.app.bean;

public class ItemGoodManager implements java.io.Serializable {
}
