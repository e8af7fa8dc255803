// Stand-in for com.ralnerex.cloudlader.utils.DeviceUtil (cloud ladder library): device information.
package com.ralnerex.cloudlader.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class DeviceUtil {

    /**
     * A new JSON object with the device, system and app facts.
     */
    public static JSONObject createDeviceJSON(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        json.put("os", "android");
        json.put("osv", Build.VERSION.RELEASE);
        json.put("sdk", Build.VERSION.SDK_INT);
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("androidid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        json.put("sw", metrics.widthPixels);
        json.put("sh", metrics.heightPixels);
        json.put("lang", Locale.getDefault().toString());
        json.put("pkg", context.getPackageName());
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            json.put("appv", info.versionName);
        } catch (Exception e) {
            json.put("appv", "");
        }
        return json;
    }
}
