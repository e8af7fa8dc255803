/*
 * Returns ANDROID_ID when the system provides one. Otherwise it returns an id generated once and
 * stored in private preferences, so later calls return the same value. A null context gives "".
 */
package com.dalrerio.mixsdk.sdk.did;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id of this installation: ANDROID_ID, or a random id kept in preferences when the system
 * gives none.
 */
public class RalneRexUtils {
    private static final String PREFS_NAME = "eagle_sdk_did";
    private static final String KEY_DID = "did";

    public static String getDeviceID(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String did = prefs.getString(KEY_DID, "");
        if (TextUtils.isEmpty(did)) {
            // A UUID string is 36 characters, and dropping its 4 hyphens leaves 32 hex characters.
            did = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DID, did).apply();
        }
        return did;
    }
}
