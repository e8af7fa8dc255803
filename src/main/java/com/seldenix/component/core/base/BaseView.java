package com.seldenix.component.core.base;

/**
 * Common view contract of the presenters: loading dialog and toast.
 */
public interface BaseView {

    void closeLoadingDialog();

    void doShowLoadingDialog();

    /**
     * When isMsgRes is true, msg is a string resource name to resolve before showing.
     */
    void showToastMessage(boolean isMsgRes, String msg);
}
