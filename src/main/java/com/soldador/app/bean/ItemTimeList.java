/*
 * Holds order settings as four plain strings: an id, a time value, an order number and an
 * auto-receive flag. Each field is null until its setter runs.
 */
package com.soldador.app.bean;

/**
 * 订单更多设置全集
 * @ClassName:ItemTimeList
 */
public class ItemTimeList {
    private String Id;
    private String timeSec;
    private String orderNumber;
    private String autoReceive;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTimeSec() {
        return timeSec;
    }

    public void setTimeSec(String timeSec) {
        this.timeSec = timeSec;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getAutoReceive() {
        return autoReceive;
    }

    public void setAutoReceive(String autoReceive) {
        this.autoReceive = autoReceive;
    }
}
