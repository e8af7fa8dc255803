/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into "null".
 */
package com.dalrerio.mixsdk.sdk.log;

/**
 * Logging of the platform layer.
 */
public class Log {
    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }
}
