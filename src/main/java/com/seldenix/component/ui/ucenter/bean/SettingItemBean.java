/*
 * Holds one settings row: a title, an ItemType code, optional extra text that defaults to an empty
 * string, and a colour for that text. The three constructors differ only in which of these they
 * set. getOtherTextColor supplies a fixed default colour when none was given.
 */
package com.seldenix.component.ui.ucenter.bean;

import com.doraemon.eg.CheckUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingItemBean {

    /**
     * Codes 1 to 4 meant for itemType; because the field is a plain int, other values are not
     * rejected.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType{
        int PASSWORD = 1;
        int EMAIL = 2;
        int PHONE = 3;
        int REAL_NAME = 4;
    }

    private String title;
    private int itemType;
    private String otherInfo = "";
    private String otherTextColor;

    public SettingItemBean(String title, int itemType) {
        this.title = title;
        this.itemType = itemType;
    }

    public SettingItemBean(String title, String otherInfo, int itemType) {
        this.title = title;
        this.otherInfo = otherInfo;
        this.itemType = itemType;
    }

    public SettingItemBean(String title, String otherInfo, String color, int itemType) {
        this.title = title;
        this.otherInfo = otherInfo;
        this.itemType = itemType;
        this.otherTextColor = color;
    }

    public String getOtherTextColor() {
        // A null or empty colour is replaced by the default and stored, so later calls return the
        // default until setOtherTextColor changes it.
        if (CheckUtils.isNullOrEmpty(otherTextColor)) {
            otherTextColor = "#8E8E93";
        }
        return otherTextColor;
    }

    public void setOtherTextColor(String otherTextColor) {
        this.otherTextColor = otherTextColor;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(String otherInfo) {
        this.otherInfo = otherInfo;
    }
}
