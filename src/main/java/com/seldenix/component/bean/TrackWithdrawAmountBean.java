/*
 * Data holder for one withdrawal reward tracking record: withdrawal id, total amount, a result
 * state and a failure detail, each exposed through a plain getter and setter.
 */
package com.seldenix.component.bean;

/**
 * 提取奖励实体
 */

public class TrackWithdrawAmountBean {
    private String withdrawId;  //提取奖励ID
    private int amount; //奖励总额

    private int resultState;
    private String failDetail;  //失败原因

    /**
     * Strings start empty rather than null, so getters return an empty string until set; amount
     * and resultState start at 0.
     */
    public TrackWithdrawAmountBean(){
        withdrawId = "";
        failDetail = "";
    }

    public String getWithdrawId() {
        return withdrawId;
    }

    public void setWithdrawId(String withdrawId) {
        this.withdrawId = withdrawId;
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
