/*
 * Keeps strings in the private SharedPreferences file eagle_sdk_store, reached through the
 * application that EagleSDK holds. Until EagleSDK has an application, reads return "" and writes
 * are silently dropped.
 */
package com.dalrerio.mixsdk.sdk.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.dalrerio.mixsdk.sdk.EagleSDK;

/**
 * Key/value store of the platform, in the application's SharedPreferences.
 */
public class StoreUtils {
    private static final String PREFS_NAME = "eagle_sdk_store";

    /**
     * The file is looked up on every call rather than cached, so the store starts working as soon
     * as the application is set.
     */
    private static SharedPreferences prefs() {
        Application app = EagleSDK.getInstance().getApplication();
        return app == null ? null : app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * "" when nothing is stored under the key.
     */
    public static String getString(String key) {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(key, "");
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background, but getString sees the new value at once.
            prefs.edit().putString(key, value).apply();
        }
    }
}
