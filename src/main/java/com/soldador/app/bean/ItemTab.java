package com.soldador.app.bean;

/**
 * The title of one tab of a TabLayout screen.
 */
public class ItemTab {
    private String name;

    public ItemTab(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
