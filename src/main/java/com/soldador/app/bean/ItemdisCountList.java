package com.soldador.app.bean;

public class ItemdisCountList implements java.io.Serializable {
}
