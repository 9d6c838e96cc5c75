package com.soldador.app.bean;

public class ItemLimitGoods implements java.io.Serializable {
}
