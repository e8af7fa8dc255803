/*
 * Plain data holder for one red-packet record, filled through its setters. Amount and date stay as
 * server text with no parsing, so formatting and sums are left to the caller.
 */
package com.seldenix.component.mvp.model;

/**
 * One red-packet record; field names match the server's JSON keys.
 */
public class RedPkgDetailResult {
    private String type_name;
    private String amount;
    private String remark;
    private String date;
    /**
     * 1 income, others spending.
     */
    private int type;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * A record whose JSON lacks type keeps the int default 0, which counts as spending under the
     * rule above.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
