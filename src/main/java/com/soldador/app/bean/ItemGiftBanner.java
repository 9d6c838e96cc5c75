package com.soldador.app.bean;

public class ItemGiftBanner implements java.io.Serializable {
}
