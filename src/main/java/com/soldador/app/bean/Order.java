package com.soldador.app.bean;

public class Order implements java.io.Serializable {
}
