package com.dalrerio.mixsdk.sdk.web.base;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * WebView拦截
 */
public interface IWebViewCallback {

    /**
     * 拦截资源请求
     */
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);

    /**
     * 判断是否重定向，网页链接解析每行经过这个方法
     *
     * @param view WebView
     * @param url  重定向的URL
     * @return true:不重定向，false:重定向
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    /**
     * load resource
     */
    void onLoadResource(WebView view, String url);

    /**
     * 页面开始加载
     */
    void onPageStart();

    /**
     * 页面加载完成
     */
    void onPageFinished();

    /**
     * start file chooser
     */
    boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
}
