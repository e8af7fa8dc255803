/*
 * Base class for WebView plugins, with neutral defaults so a subclass overrides only what it
 * handles. The defaults let PluginManager move on to the next plugin: no names, an unconsumed
 * activity result, no intercepted request and no overridden URL. Adding a plugin subscribes it to
 * the host page's lifecycle through its PageInterface, and removing it unsubscribes it.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * WebView扩展插件基类
 */
public abstract class IWebViewPlugin implements
        IPageCallback,
        IPluginLifeCycle,
        IWebViewCallback,
        IBridgeHandler {

    protected final WebViewWrapper webviewWrapper;
    protected final PageInterface pageInterface;

    public IWebViewPlugin(WebViewWrapper webviewWrapper, PageInterface pageInterface) {
        this.webviewWrapper = webviewWrapper;
        this.pageInterface = pageInterface;
    }

    /**
     * BridgeWebView, 注册插件名称，用于JS调用Java函数
     *
     * @return 插件名称
     */
    @Override
    public String[] getName() {

        // An empty array means the manager maps no name to this plugin, so the page cannot call it
        // by name.
        return new String[0];
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // False lets the manager offer the result to the next plugin.
        return false;
    }

    /**
     * BridgeWebView, 处理网页发送的消息处理
     */
    @Override
    public void onHandle(String functionName, JSONObject data, CallBackFunction callBackFunction) {
        // Only logs the call; nothing is sent back through the callback.
        Log.w("EagleSDK-Shell", "onHandle:\n" +
                "functionName:" + functionName);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public void onPageStart() {

    }

    @Override
    public void onPageFinished() {

    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        return false;
    }

    @Override
    public void onPluginAdded() {
        // Registers the plugin itself as the observer, which is how onStateChanged receives
        // events; onPluginRemoved undoes it.
        pageInterface.addLifeCycleObserve(this);
    }

    @Override
    public void onPluginRemoved() {
        pageInterface.removeLifeCycleObserve(this);
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    /**
     * 权限检查回调
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

    }
}
