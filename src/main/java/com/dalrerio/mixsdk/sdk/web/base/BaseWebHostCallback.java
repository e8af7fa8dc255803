/*
 * Implements each WebHostCallback method as empty, so a host subclass overrides only the events it
 * needs.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import android.webkit.WebView;

/**
 * webview 宿主基础实现
 */
public class BaseWebHostCallback implements WebHostCallback {

    @Override
    public void onProgress(int newProgress) {

    }

    @Override
    public void onTitle(String title) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public void onPageFinished(String url) {

    }

    @Override
    public void onFullScreenStateChanged(boolean isFullScreen) {

    }
}
