/*
 * Row type codes 0 to 4, with TYPE_COUNT giving their number to match zero-based adapter view
 * types.
 */
package com.seldenix.component.ui.ucenter.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AccountInflaterType {
    int MINE_ACCOUNT_INDEX = 0;
    int MINE_RED_PACKAGE = 1;
    int MINE_SETTINGS = 2;
    int MINE_WEI_XIN = 3;
    int CUSTOM_SERVICE = 4;
    int TYPE_COUNT = 5;
}
