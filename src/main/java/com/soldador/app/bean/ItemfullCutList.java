package com.soldador.app.bean;

public class ItemfullCutList implements java.io.Serializable {
}
