package com.dalrerio.mixsdk.sdk.web.base;

import android.webkit.WebView;

/**
 * webview宿主接口
 */
public interface WebHostCallback {


    /**
     * loading progress
     */
    void onProgress(int newProgress);

    /**
     * title
     */
    void onTitle(String title);


    /**
     * on received error
     */
    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    /**
     * page finished
     */
    void onPageFinished(String url);

    /**
     * 全屏状态改变
     */
    void onFullScreenStateChanged(boolean fullScreen);
}
