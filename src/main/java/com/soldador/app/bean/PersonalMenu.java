package com.soldador.app.bean;

/**
 * One cell of the menu grids of the personal, sales and store setting screens: an icon and a
 * label.
 */
public class PersonalMenu {
    /**
     * A drawable resource id.
     */
    private int icon;
    /**
     * The label; the grids read it as HTML.
     */
    private String itemName;
    /**
     * A second line of the cell; the settings screen gives "" and its adapter shows the
     * certification state there.
     */
    private String itemStatus;

    public PersonalMenu(int icon, String itemName) {
        this.icon = icon;
        this.itemName = itemName;
    }

    public PersonalMenu(int icon, String itemName, String itemStatus) {
        this.icon = icon;
        this.itemName = itemName;
        this.itemStatus = itemStatus;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }
}
