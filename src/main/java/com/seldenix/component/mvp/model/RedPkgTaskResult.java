package com.seldenix.component.mvp.model;

/**
 * A red-packet task type (one tab of the red-packet page).
 */
public class RedPkgTaskResult {
    private int type;
    private String type_name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
