package com.dalrerio.mixsdk.sdk;

/**
 * Debug messages of the channel layer.
 */
public class ToastUtil {
    private static final String TAG = "EagleSDK";

    public static void logd(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
