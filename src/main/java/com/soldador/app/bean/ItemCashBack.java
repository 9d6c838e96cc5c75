package com.soldador.app.bean;

/**
 * One row of StoreCashList's dataList (see CashBackResponse). period is a count of days, shown
 * with "天" appended; the amounts and status are shown as sent.
 */
public class ItemCashBack {
    private String period;
    private String allMoney;
    private String backMoney;
    private String status;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAllMoney() {
        return allMoney;
    }

    public void setAllMoney(String allMoney) {
        this.allMoney = allMoney;
    }

    public String getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(String backMoney) {
        this.backMoney = backMoney;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
