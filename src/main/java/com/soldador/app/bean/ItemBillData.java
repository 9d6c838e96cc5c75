package com.soldador.app.bean;

/**
 * One month of CheckMonthList's dataList (see MonthBillResponse). finishTime is the month as
 * shown, and MonthBillAdapter also hands it to DateBillActivity as the "curTime" extra (dots are
 * stripped there). inComeMoney is the month's income as text.
 */
public class ItemBillData {
    private String finishTime;
    private String inComeMoney;

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getInComeMoney() {
        return inComeMoney;
    }

    public void setInComeMoney(String inComeMoney) {
        this.inComeMoney = inComeMoney;
    }
}
