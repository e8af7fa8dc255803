/*
 * Implements the application listener's create, attach, terminate and configuration-change
 * callbacks with empty bodies, so none of these events triggers any work here.
 */
package com.dalrerio.game;

import android.content.Context;
import android.content.res.Configuration;

import com.dalrerio.mixsdk.sdk.IApplicationListener;

public class GameApplication implements IApplicationListener {
    @Override
    public void onProxyCreate() {
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {

    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }
}
