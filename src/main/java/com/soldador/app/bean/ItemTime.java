package com.soldador.app.bean;

/**
 * One time period of a time-limited offer, from the sectionList of GetLimitSection and
 * GetDiscountInfo. The ids of the chosen ones are sent joined by commas.
 */
public class ItemTime {
    private String id;
    /**
     * The period as shown, e.g. a start and end time.
     */
    private String startend;
    /**
     * Not sent by the server: the pick list's check mark.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStartend() {
        return startend;
    }

    public void setStartend(String startend) {
        this.startend = startend;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
