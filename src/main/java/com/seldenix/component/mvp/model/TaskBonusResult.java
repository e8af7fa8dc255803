/*
 * Plain data holder for one bonus task as the server sends it. Fields use the server's snake_case
 * keys and are only stored: state is read as a code from the list above, and amount is kept as
 * yuan text.
 */
package com.seldenix.component.mvp.model;

/**
 * A bonus task. amount is in yuan as text; state 1 claimable, 10 arrears, 11 share, 20 received,
 * 30 expired.
 */
public class TaskBonusResult {
    private String task_id;
    private String task_name;
    private String introduction;
    private int state;
    private String amount;
    private int type;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * state is an int, so a missing value reads as 0, which is not one of the listed codes.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
