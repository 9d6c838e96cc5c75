package com.soldador.app.bean;

public class SelectGoodsResponse implements java.io.Serializable {
}
