/*
 * Sends WebView, activity and page-call events to registered plugins in the order they were added.
 * Plugins sit in a copy-on-write list for broadcasts and in a name map for page calls, where each
 * name points to the last added plugin declaring it. Query callbacks stop at the first plugin that
 * claims the event, while notifications go to every plugin. onDestroy runs each plugin's removal
 * hook and empties both collections.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * Webview插件管理器
 */
public class PluginManager implements IWebViewCallback {

    private final WebViewWrapper mWebViewWrapper;
    /**
     * Copy-on-write, so a plugin added during a loop does not disturb it; the loop keeps iterating
     * its snapshot.
     */
    private final List<IWebViewPlugin> mWebViewPlugins = new CopyOnWriteArrayList<>();
    /**
     * put replaces, so if two plugins declare "init", the later one receives every "init" call.
     */
    private final ConcurrentHashMap<String, IWebViewPlugin> mWebViewPluginMap = new ConcurrentHashMap<>();

    public PluginManager(WebViewWrapper webViewWrapper) {
        this.mWebViewWrapper = webViewWrapper;
    }

    public void addWebViewPlugin(IWebViewPlugin webViewPlugin) {

        if (webViewPlugin != null) {

            webViewPlugin.onPluginAdded();

            mWebViewPlugins.add(webViewPlugin);

            // 插件名称缓存
            if (webViewPlugin.getName() != null && webViewPlugin.getName().length > 0) {

                for (String name : webViewPlugin.getName()) {
                    // 插件缓存
                    mWebViewPluginMap.put(name, webViewPlugin);
                }
            }
        }
    }

    /**
     * Returns null for a name no plugin declared.
     */
    public IWebViewPlugin getPlugin(String functionName) {

        return mWebViewPluginMap.get(functionName);
    }

    /**
     * 透传onActivityResult
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {
            if (webViewPlugin != null) {

                // The first plugin returning true consumes the result. Example: with A, B, C added
                // in order and B returning true, C is never called and the method returns true.
                if (webViewPlugin.onActivityResult(requestCode, resultCode, data)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Removal hooks run before the collections are cleared; afterwards no name routes anywhere.
     */
    public void onDestroy() {

        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {
            webViewPlugin.onPluginRemoved();
        }
        mWebViewPlugins.clear();
        mWebViewPluginMap.clear();
    }


    /**
     * JS调用原生
     */
    public void onHandle(String functionName, JSONObject data, CallBackFunction callBackFunction) {

        // 查找处理插件
        IWebViewPlugin webViewPlugin = mWebViewPluginMap.get(functionName);
        // An unknown name is dropped and its callback never invoked, so the page gets no reply.
        if (webViewPlugin != null) {
            // 交由插件处理逻辑
            webViewPlugin.onHandle(functionName, data, callBackFunction);
        }
    }


    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {

            if (webViewPlugin == null)
                continue;

            // A failing plugin is logged and the next one tried; the first non-null response wins,
            // and null overall lets the WebView load the resource itself.
            try {
                WebResourceResponse webResourceResponse = webViewPlugin.shouldInterceptRequest(view, request);
                if (webResourceResponse == null) continue;

                return webResourceResponse;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {

            if (webViewPlugin == null)
                continue;

            try {
                // True from any plugin ends the loop and tells the WebView not to load the URL
                // itself.
                if (webViewPlugin.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Not forwarded to plugins.
     */
    @Override
    public void onLoadResource(WebView view, String url) {

    }

    public void onNewIntent(Intent intent) {

        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {
            // Unlike the page callbacks, this has no try/catch, so one plugin's exception stops
            // the broadcast and reaches the caller; onRequestPermissionsResult behaves the same.
            webViewPlugin.onNewIntent(intent);
        }
    }

    @Override
    public void onPageFinished() {
        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {

            if (webViewPlugin == null)
                continue;

            try {
                webViewPlugin.onPageFinished();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageStart() {
        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {

            if (webViewPlugin == null)
                continue;

            try {
                webViewPlugin.onPageStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (IWebViewPlugin webViewPlugin : mWebViewPlugins) {
            webViewPlugin.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {

        // Returns false without asking plugins, so their onShowFileChooser overrides are not
        // reached through this manager.
        return false;
    }
}
