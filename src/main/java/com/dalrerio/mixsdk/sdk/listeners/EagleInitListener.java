/*
 * Init outcome; EagleSDK calls onSuccess on channel result code 1.
 */
package com.dalrerio.mixsdk.sdk.listeners;

public interface EagleInitListener {
    void onSuccess();

    void onFailed(String msg);
}
