package com.soldador.app.bean;

public class ItemEval implements java.io.Serializable {
}
