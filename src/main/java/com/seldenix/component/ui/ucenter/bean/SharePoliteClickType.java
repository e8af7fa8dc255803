/*
 * Codes that UCenterSharePoliteAdapter passes as clickType to its listener, one per row action.
 */
package com.seldenix.component.ui.ucenter.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SharePoliteClickType {
    int OPEN_SHARE_VIEW = 1;
    int OPEN_ACTIVITY_RULE = 2;
    int SUBMIT_INVITE_CODE = 3;
    int RECEIVER_RED_PACKAGE = 4;
}
