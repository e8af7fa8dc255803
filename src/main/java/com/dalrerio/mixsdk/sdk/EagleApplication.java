/*
 * Sets up the SDK when the application attaches: it reads a properties file from assets into
 * SDKParams and initialises EagleSDK with them. It then instantiates each class named in the
 * comma-separated APPLICATION_PROXY_NAME value. Attach, create, terminate and configuration-change
 * callbacks are then forwarded to those instances in list order. A class that cannot be loaded is
 * logged and left out.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The application class: loads the SDK parameters, makes EagleSDK and forwards the application
 * callbacks to the listeners named in APPLICATION_PROXY_NAME (in that order).
 */
public class EagleApplication extends Application {
    private static final String TAG = "EagleSDK";
    private static final String PARAMS_FILE = "eagle_sdk_params.properties";

    private final List<IApplicationListener> listeners = new ArrayList<IApplicationListener>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // A missing or unreadable file gives empty Properties instead of an exception, so init
        // still runs.
        SDKParams params = new SDKParams(loadProperties(base));
        EagleSDK.getInstance().init(this, params);
        listeners.clear();
        String names = params.getString("APPLICATION_PROXY_NAME");
        if (!TextUtils.isEmpty(names)) {
            // For example, "a.B, ,c.D" yields a.B and c.D, because entries are trimmed and blank
            // ones are skipped.
            for (String name : names.split(",")) {
                name = name.trim();
                if (name.isEmpty()) {
                    continue;
                }
                try {
                    // The class needs a public no-argument constructor and must implement
                    // IApplicationListener. Otherwise newInstance or the cast throws, and the
                    // entry is skipped.
                    listeners.add((IApplicationListener) Class.forName(name).newInstance());
                } catch (Exception e) {
                    Log.e(TAG, "application listener " + name + " not loaded: " + e);
                }
            }
        }
        for (IApplicationListener listener : listeners) {
            listener.onProxyAttachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        for (IApplicationListener listener : listeners) {
            listener.onProxyCreate();
        }
    }

    @Override
    public void onTerminate() {
        // Listeners hear of termination before super runs, the reverse of the other callbacks,
        // where super goes first.
        for (IApplicationListener listener : listeners) {
            listener.onProxyTerminate();
        }
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (IApplicationListener listener : listeners) {
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    private static Properties loadProperties(Context context) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(PARAMS_FILE);
            // Read through a UTF-8 reader, so values keep non-ASCII text; loading the raw stream
            // would decode it as ISO-8859-1.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + PARAMS_FILE + ": " + e);
        } finally {
            // A failure to close is ignored, because whatever was loaded is already in the
            // Properties.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties;
    }
}
