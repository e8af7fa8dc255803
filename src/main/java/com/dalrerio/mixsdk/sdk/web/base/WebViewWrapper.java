/*
 * Owns a WebView, its PluginManager and a PageInterface built from the host page, and relays host
 * activity events to the plugins. onPause, onResume, onActivityResult, onNewIntent,
 * onRequestPermissionsResult and onDestroy act only when the host calls them. The wrapper
 * registers as a lifecycle observer, but its own onStateChanged does nothing. onDestroy tears down
 * the view first, then the plugins, and then detaches the page.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * WebView包装类
 */
public class WebViewWrapper implements IPageCallback {

    protected WebView mWebView;
    protected IAppPage mIAppPage;
    protected PluginManager mPluginManager;
    protected PageInterface mPageInterface;

    public WebViewWrapper(WebView webView, IAppPage iAppPage) {

        this.mWebView = webView;
        this.mIAppPage = iAppPage;
        this.mPageInterface = new PageInterface(mIAppPage);
        this.mPluginManager = new PluginManager(this);
        if (mIAppPage != null) {
            // Registered here and removed in onDestroy; without that removal the page would keep
            // referencing this wrapper.
            mIAppPage.addLifeCycleObserve(this);
        }
    }

    public WebViewWrapper addWebViewPlugin(IWebViewPlugin iWebViewPlugin) {
        mPluginManager.addWebViewPlugin(iWebViewPlugin);
        return this;
    }

    public PageInterface getPageInterface() {
        return mPageInterface;
    }

    public PluginManager getPluginManager() {
        return mPluginManager;
    }

    public WebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        // mWebView is null after onDestroy, so later loads are ignored.
        if (mWebView != null) {

            // 加载地址
            mWebView.loadUrl(url);
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // True when some plugin consumed the result.
        return mPluginManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {

        if (mWebView != null) {

            // Detached from its parent before destroy, so the view hierarchy no longer holds it.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            // 停止加载
            mWebView.stopLoading();
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(false);

            mWebView.clearHistory();
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            // The catch keeps a failing destroy from skipping the plugin and page teardown below.
            try {
                mWebView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 清除
        mWebView = null;

        // 插件管理销毁: plugins unsubscribe from the page before it is detached
        mPluginManager.onDestroy();
        // From here on, PageInterface forwards nothing and getActivity returns null.
        mPageInterface.setIAppPage(null);

        if (mIAppPage != null) {

            // 移除生命周期
            mIAppPage.removeLifeCycleObserve(this);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        mPluginManager.onNewIntent(intent);
    }

    public void onPause() {
        // After onDestroy the view is null, so this method and onResume do nothing.
        if (mWebView != null) {
            mWebView.onPause();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mPluginManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {

    }

}
