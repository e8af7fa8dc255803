/*
 * Application listener whose only work happens on create: it passes the Application held by
 * EagleSDK to XsdkApi. The other three callbacks do nothing.
 */
package com.dalrerio.mixsdk.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.seldenix.component.core.api.XsdkApi;

/**
 * The channel's application listener: starts XsdkApi when the application is created.
 */
public class StarApplication implements IApplicationListener {
    @Override
    public void onProxyAttachBaseContext(Context base) {
    }

    @Override
    public void onProxyCreate() {
        // getApplication is null until EagleSDK.init has run, so init must come before this call.
        XsdkApi.getInstance().initToApplication(EagleSDK.getInstance().getApplication());
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onProxyTerminate() {
    }
}
