package com.soldador.app.bean;

public class Tab1Info implements java.io.Serializable {
}
