package com.soldador.app.utils;

public class ShareData implements java.io.Serializable {
}
