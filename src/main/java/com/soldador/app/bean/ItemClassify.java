package com.soldador.app.bean;

public class ItemClassify implements java.io.Serializable {
}
