package com.dalrerio.mixsdk.sdk.plugin.toutiao.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.did.RalneRexUtils;

/**
 * Device identifiers for the analytics report; "" where the system refuses one.
 */
public class DevicesUtil {

    /**
     * The platform device id (see RalneRexUtils); "" before the application exists.
     */
    public static String getDeviceID() {
        return RalneRexUtils.getDeviceID(EagleSDK.getInstance().getApplication());
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // No READ_PHONE_STATE, or not allowed at all since Android 10.
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }
}
