package com.dalrerio.mixsdk.sdk.listeners;

public interface EagleBindMobileListener {
    /**
     * code 1 = success, 0 = failure with msg.
     */
    void onResult(int code, String msg);
}
