package com.soldador.app.bean;

public class ItemTab implements java.io.Serializable {
}
