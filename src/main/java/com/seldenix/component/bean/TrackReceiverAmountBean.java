/*
 * Property set for a task-reward tracking event. SDKEventPost turns it into a map with fastjson,
 * so each getter becomes one event property keyed by its property name. Amount is an int count of
 * fen, so 1.50 yuan is sent as 150.
 */
package com.seldenix.component.bean;

/**
 * 领取任务奖励埋点实体
 */

public class TrackReceiverAmountBean {
    private String taskID;      //任务ID
    private String taskName;    //任务名称
    private int type;           //任务类型
    private int amount;         //奖励金额(分)

    /**
     * 1 success, 0 failure.
     */
    private int resultState;
    private String failDetail;  //失败原因

    /**
     * Text fields start as empty strings because fastjson by default leaves out null properties,
     * so the event keeps these keys even when they are unset; the int fields start at 0, which for
     * resultState means failure.
     */
    public TrackReceiverAmountBean() {
        taskID = "";
        taskName = "";
        failDetail = "";
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getResultState() {
        return resultState;
    }

    public void setResultState(int resultState) {
        this.resultState = resultState;
    }

    public String getFailDetail() {
        return failDetail;
    }

    public void setFailDetail(String failDetail) {
        this.failDetail = failDetail;
    }
}
