/*
 * Two-way message bridge between native code and page script in a WebView. Script sends JSON
 * through a prompt call, and onJsPrompt parses it and accepts it only from the origin of the
 * configured game URL. An accepted message either completes a pending native callback (responseId)
 * or goes to the plugin manager as a request (handlerName), which answers through a wrapped
 * callback. Native code sends with callHandler, which builds a message, records any callback under
 * a fresh id and delivers the message through dispatchMessage. The constructor configures the view
 * at once, so mWebView must be non-null by then.
 */
package com.dalrerio.mixsdk.sdk.web.bridge;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalrerio.game.base.Config;
import com.dalrerio.mixsdk.sdk.web.base.BridgeHandler;
import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;
import com.dalrerio.mixsdk.sdk.web.base.IAppPage;
import com.dalrerio.mixsdk.sdk.web.base.IWebViewPlugin;
import com.dalrerio.mixsdk.sdk.web.base.WebViewWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeWebViewWrapper extends WebViewWrapper {

    /**
     * Pending native-to-script callbacks, keyed by the callbackId sent with each message. An entry
     * is removed only when script answers with that id as its responseId.
     */
    private Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private List<BridgeMessageBean> messageQueue = null;

    private boolean hasInjectJs;
    /**
     * Counter for callback ids. It is incremented before use, so the first id carries 1.
     */
    private long uniqueId = 0;

    public BridgeWebViewWrapper(WebView webView, IAppPage page) {
        super(webView, page);
        initWebView();
    }

    /**
     * Escapes text so it can sit inside a single-quoted script string literal. Backslashes are
     * doubled first, so the backslashes added by the later steps are not doubled again. For
     * example, it's becomes it\'s, and the quote no longer ends the literal built in
     * dispatchMessage.
     */
    private String doubleEscapeString(String javascript) {
        String result = javascript;
        result = result.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("\'", "\\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");
        return result;
    }

    /**
     * Runs script asynchronously and discards its result. Below API 19 evaluateJavascript does not
     * exist, so it falls back to loading a javascript: URL. Nothing happens while mWebView is
     * null.
     */
    private void executeJavascript(String js) {
        if (mWebView != null) {
            if (Build.VERSION.SDK_INT >= 19) {
                mWebView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            } else {
                loadUrl("javascript:" + js);
            }
        }
    }

    /**
     * Parses a message from JS; returns null unless it carries a handlerName or responseId.
     */
    private BridgeMessageBean fromJson(String json) {
        BridgeMessageBean message = null;
        // The substring test is only a cheap prefilter. Text that merely mentions these words is
        // still parsed in full.
        if (!TextUtils.isEmpty(json) && (json.contains("handlerName") || json.contains("responseId"))) {
            message = new BridgeMessageBean();
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString yields "" for a missing key, and optJSONObject yields null for a
                // missing or non-object value. So data is always a JSONObject or null, which the
                // cast in onJsPrompt relies on.
                message.setCallbackId(jsonObject.optString("callbackId"))
                        .setHandlerName(jsonObject.optString("handlerName"))
                        .setResponseId(jsonObject.optString("responseId"))
                        .setData(jsonObject.optJSONObject("data"))
                        .setResponseData(jsonObject.optJSONObject("responseData"));

            } catch (JSONException e) {
                // On malformed JSON the bean keeps its empty defaults. onJsPrompt then treats it
                // as a request with no handler and only logs it.
                e.printStackTrace();
            }
        }
        return message;
    }

    private void initWebView() {
        if (Build.VERSION.SDK_INT >= 19)
            WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Caching and DOM storage are enabled unless Game_Cache is exactly "false". Any other
        // value, including null, enables them.
        if (!"false".equals(Config.getConfig().getString("Game_Cache"))) {
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            mWebView.getSettings().setDomStorageEnabled(true);
        }
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        // Goes through this class's guarded override instead of calling the view directly.
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Once these names are removed, page script cannot reach objects registered under them.
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                Log.w("EagleSDK-Shell", "onJsPrompt: message " + message);

                // Only pages of the game URL's origin reach the native handlers.
                Uri game = Uri.parse(Config.getConfig().getString("Cloud_Game_Url"));
                Uri page = Uri.parse(url);
                // The calling page must match Cloud_Game_Url in scheme and authority, meaning host
                // and port. For example, an http page is rejected when the game URL uses https. A
                // rejected message is ignored, but the prompt is still confirmed.
                BridgeMessageBean bridgeMessageBean = TextUtils.equals(game.getScheme(), page.getScheme())
                        && TextUtils.equals(game.getAuthority(), page.getAuthority()) ? fromJson(message) : null;
                if (bridgeMessageBean != null) {
                    // A non-empty responseId means script is answering an earlier native message.
                    // remove lets each native callback fire at most once, and an unknown id is
                    // simply dropped.
                    if (!TextUtils.isEmpty(bridgeMessageBean.getResponseId())) {
                        CallBackFunction function = responseCallbacks.remove(bridgeMessageBean.getResponseId());
                        if (function != null)
                            function.onCallBack(bridgeMessageBean.getResponseData());

                    } else {
                        String handlerName = bridgeMessageBean.getHandlerName();
                        if (!TextUtils.isEmpty(handlerName)) {
                            String callbackId = bridgeMessageBean.getCallbackId();
                            BridgeCallBackFunction bridgeCallBackFunction = null;
                            // Without a callbackId the handler gets a null callback, so script
                            // that sends no id gets no reply.
                            if (!TextUtils.isEmpty(callbackId)) {
                                bridgeCallBackFunction = new BridgeCallBackFunction(callbackId) {
                                    @Override
                                    public void onCallBack(Object data) {
                                        // The reply reuses the script's callbackId as its
                                        // responseId, which is how script matches the reply to its
                                        // pending call.
                                        BridgeMessageBean sendMsg = new BridgeMessageBean()
                                                .setResponseId(getCallbackId())
                                                .setResponseData(data);
                                        dispatchMessage(toJson(sendMsg));
                                    }
                                };
                            }
                            // The cast holds because fromJson stores only optJSONObject results,
                            // which are a JSONObject or null.
                            getPluginManager().onHandle(handlerName, (JSONObject) bridgeMessageBean.getData(), bridgeCallBackFunction);
                        } else {
                            Log.e("EagleSDK-Shell", "No handler for message from JS:" + handlerName);
                        }
                    }
                }
                // Confirming lets the script's prompt call return. Returning true tells the
                // WebView the prompt was handled, so no dialog is shown.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Log.w("EagleSDK-Shell", "onProgressChanged: newProgress " + newProgress);

            }
        });

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation loads inside this same WebView and is reported as handled.
                view.loadUrl(url);
                Log.w("EagleSDK-Shell", "shouldOverrideUrlLoading: url" + url);
                return true;
            }

        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled here. The back key is sent to the "exit" handler with
                // no args or callback and is consumed. Other keys and all key-up events fall
                // through to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {

                        case KeyEvent.KEYCODE_BACK:
                            getPluginManager().onHandle("exit", null, null);
                            return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * While messageQueue is null, which is its initial value, each message is dispatched at once.
     */
    private void queueMessage(BridgeMessageBean sendMessage) {
        if (messageQueue != null)
            messageQueue.add(sendMessage);
        else
            dispatchMessage(toJson(sendMessage));
    }

    private void sendData(String handlerName, Object data, CallBackFunction callBack) {
        // A message with neither a handler name nor data is dropped, and its callback is never
        // registered.
        if (data == null && TextUtils.isEmpty(handlerName)) {
            return;
        }
        BridgeMessageBean message = new BridgeMessageBean();
        if (data != null) {
            message.setData(data);
        }
        if (callBack != null) {
            // An id joins a prefix, the counter and the current time. For example, the first
            // callback at 1700 ms gives "android_1_1_1700". The counter keeps ids distinct even
            // within the same millisecond.
            String callbackId = "android_1_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, callBack);
            message.setCallbackId(callbackId);
        }
        // A null handlerName leaves the empty default in place, and toJson then leaves that field
        // out.
        if (handlerName != null) {
            message.setHandlerName(handlerName);
        }
        queueMessage(message);
    }

    /**
     * Empty or null fields are left out. data and responseData are written through toString, so
     * script receives them as strings, not nested objects. For example, data {"a":1} arrives as
     * the string "{\"a\":1}".
     */
    private String toJson(BridgeMessageBean message) {
        JSONObject jsonObject = new JSONObject();
        if (message != null) {
            try {
                if (message.getData() != null)
                    jsonObject.put("data", message.getData().toString());
                if (!TextUtils.isEmpty(message.getCallbackId()))
                    jsonObject.put("callbackId", message.getCallbackId());
                if (!TextUtils.isEmpty(message.getHandlerName()))
                    jsonObject.put("handlerName", message.getHandlerName());
                if (!TextUtils.isEmpty(message.getResponseId()))
                    jsonObject.put("responseId", message.getResponseId());
                if (message.getResponseData() != null)
                    jsonObject.put("responseData", message.getResponseData().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * All three overloads forward to sendData. Only the third registers a callback for the
     * script's answer.
     */
    public void callHandler(String handlerName) {
        sendData(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        sendData(handlerName, data, null);
    }

    public void callHandler(String handlerName, Object data, CallBackFunction callBack) {
        sendData(handlerName, data, callBack);
    }

    /**
     * The JSON is placed inside a single-quoted string literal, so it must be escaped first.
     * Without that, a quote inside the JSON would end the literal early.
     */
    public void dispatchMessage(String message) {
        String messageJson = doubleEscapeString(message);
        Log.i("EagleSDK-Shell", "dispatchMessage:" + messageJson);
        executeJavascript("javascript:" + "WebViewJavascriptBridge._handleMessageFromNative('" + messageJson + "');");
    }

    /**
     * A null view is skipped, and any exception from loading is printed and swallowed.
     */
    @Override
    public void loadUrl(String url) {
        if (mWebView != null) {
            try {
                mWebView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        super.onStateChanged(owner, event);
    }

    /**
     * Wraps one BridgeHandler as a plugin that answers to methodName alone. A null handler or an
     * empty name is ignored. The called method name is not passed on, so the handler receives only
     * args and callback.
     */
    public void registerHandler(final String methodName, final BridgeHandler bridgeHandler) {
        if (bridgeHandler == null || TextUtils.isEmpty(methodName)) {
            return;
        }
        addWebViewPlugin(new IWebViewPlugin(this, getPageInterface()) {
            @Override
            public String[] getName() {
                return new String[]{methodName};
            }

            @Override
            public void onHandle(String actualMethod, JSONObject args, CallBackFunction callBack) {
                bridgeHandler.handler(args, callBack);
            }

            @Override
            public void onPluginAdded() {

            }

            @Override
            public void onPluginRemoved() {

            }
        });
    }

    /**
     * Skipped when the view is null, and any exception is printed rather than thrown.
     */
    public void setOverScrollMode(int mode) {

        if (mWebView != null) {
            try {
                mWebView.setOverScrollMode(mode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
