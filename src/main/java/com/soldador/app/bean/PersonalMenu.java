package com.soldador.app.bean;

public class PersonalMenu implements java.io.Serializable {
}
