package com.branefen.sdk.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's small persistent key-value cache (SharedPreferences "xsdk_cache"). Before init, reads
 * give null and writes are dropped.
 */
public class CacheUtils {
    private static final String SP_NAME = "xsdk_cache";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    public static String getString(String key) {
        return sp == null ? null : sp.getString(key, null);
    }
}
