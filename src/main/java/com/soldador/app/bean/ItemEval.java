package com.soldador.app.bean;

/**
 * One customer evaluation of GetStoreEvaList's dataList (see EvalResponse), with the store's
 * reply. id is sent back as "evaId" when replying.
 */
public class ItemEval {
    private String id;
    private String orderNo;
    private String userName;
    private String addTime;
    /**
     * The grade, 0 to 5; EvalAdapter rounds it up to whole stars.
     */
    private double service;
    /**
     * Tags, comma separated.
     */
    private String goodStr;
    private String remark;
    private String evaTime;
    /**
     * 0 while the store has not replied; EvalAdapter sets 1 after a successful StoreReplyEva.
     */
    private int replyStatus;
    private String replyMark;
    private String replyTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public double getService() {
        return service;
    }

    public void setService(double service) {
        this.service = service;
    }

    public String getGoodStr() {
        return goodStr;
    }

    public void setGoodStr(String goodStr) {
        this.goodStr = goodStr;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getEvaTime() {
        return evaTime;
    }

    public void setEvaTime(String evaTime) {
        this.evaTime = evaTime;
    }

    public int getReplyStatus() {
        return replyStatus;
    }

    public void setReplyStatus(int replyStatus) {
        this.replyStatus = replyStatus;
    }

    public String getReplyMark() {
        return replyMark;
    }

    public void setReplyMark(String replyMark) {
        this.replyMark = replyMark;
    }

    public String getReplyTime() {
        return replyTime;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }
}
