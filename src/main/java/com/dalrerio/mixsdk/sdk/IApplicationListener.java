package com.dalrerio.mixsdk.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Application callbacks that EagleApplication forwards to each listener named in
 * APPLICATION_PROXY_NAME.
 */
public interface IApplicationListener {
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
