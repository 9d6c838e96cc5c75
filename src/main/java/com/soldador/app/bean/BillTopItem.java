package com.soldador.app.bean;

/**
 * One cell of the bill screen's top grid: a label and its amount as text, for example
 * ("服务费", "-3.00"). Built on the device, not read from JSON.
 */
public class BillTopItem {
    private String name;
    private String value;

    public BillTopItem(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
