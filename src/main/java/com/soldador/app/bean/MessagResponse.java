package com.soldador.app.bean;

public class MessagResponse implements java.io.Serializable {
}
