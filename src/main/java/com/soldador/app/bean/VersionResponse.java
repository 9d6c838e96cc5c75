package com.soldador.app.bean;

public class VersionResponse implements java.io.Serializable {
}
