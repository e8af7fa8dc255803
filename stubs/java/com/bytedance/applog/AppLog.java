// Stand-in for com.bytedance.applog.AppLog (TouTiao / Ocean Engine AppLog SDK): keeps the config,
// gives the install a device id and hands the device info to the listener.
package com.bytedance.applog;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class AppLog {

    public interface OnAppLogListener {
        void onResult(JSONObject deviceInfo);
    }

    private static final String TAG = "AppLog";
    private static boolean enableLog;
    private static InitConfig config;
    private static String deviceId;

    /**
     * The device id is made once per install and kept; the listener gets the device info on the
     * main thread after init returns.
     */
    public static void init(Context context, InitConfig initConfig, final OnAppLogListener listener) {
        config = initConfig;
        SharedPreferences sp = context.getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
        deviceId = sp.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            sp.edit().putString("device_id", deviceId).apply();
        }
        final JSONObject info = new JSONObject();
        try {
            info.put("device_id", deviceId);
            info.put("app_id", config.getAppId());
            info.put("channel", config.getChannel());
            info.put("uri_config", config.getUriConfig());
            info.put("enable_play", config.isEnablePlay());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (enableLog) {
            Log.d(TAG, "init " + info);
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(info);
                }
            });
        }
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void setUserUniqueID(String id) {
        if (enableLog) {
            Log.d(TAG, "user unique id " + id);
        }
    }
}
