package com.soldador.app.bean;

public class ShopCarNormalCodeResponse implements java.io.Serializable {
}
