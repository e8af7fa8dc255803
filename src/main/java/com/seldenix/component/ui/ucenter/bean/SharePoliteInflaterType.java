/*
 * Row types 0 and 1; TYPE_COUNT is derived as GIFT_LIST + 1, so it stays correct only while
 * GIFT_LIST is the last type.
 */
package com.seldenix.component.ui.ucenter.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SharePoliteInflaterType {
    int INVITATION_CODE = 0;
    int GIFT_LIST = 1;
    int TYPE_COUNT = GIFT_LIST + 1;
}
