// Stand-in for com.doraemon.util.SPUtils (doraemon util library, AndroidUtilCode-like): a named
// SharedPreferences file of the application.
package com.doraemon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.seldenix.doraemon.utils.ContextUtil;

public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = ContextUtil.getInstance().getApplication().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String spName) {
        return new SPUtils(spName);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
