package com.soldador.app.bean;

public class ReducedResponse implements java.io.Serializable {
}
