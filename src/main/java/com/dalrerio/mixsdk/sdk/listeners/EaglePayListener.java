/*
 * Payment outcome; EagleSDK maps channel codes 10, 11 and 33 here.
 */
package com.dalrerio.mixsdk.sdk.listeners;

public interface EaglePayListener {
    void onSuccess();

    void onFailed(String msg);

    void onCancel();

    void onUnknown();
}
