/*
 * Action codes 1 through 13 for account-screen clicks; SOURCE retention keeps the annotation only
 * at compile time, leaving plain int constants.
 */
package com.seldenix.component.ui.ucenter.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccountClickType {
    int SWITCH_ACCOUNT_TYPE = 1;
    int PASSWORD_SET_TYPE = 2;
    int PHONE_SET_TYPE = 3;
    int REAL_NAME_TYPE = 4;
    int IDENTIFY_BIND_PHONE = 5;
    int IDENTIFY_REAL_NAME = 6;
    int ACCOUNT_SETTING = 7;
    int GET_PACKAGE_DETAIL = 8;
    int DUI_HUAN_MONEY = 9;
    int JUMP_QQ_CUSTOMER = 10;
    int JUMP_QQ_GROUP_CUSTOMER = 11;
    int BIND_WEI_XIN = 12;
    int SHOW_TOAST_MSG = 13;
}
