package com.dalrerio.game;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every script the bridge evaluates, not only the last, so a test can read several answers,
 * and whether remote debugging of the page was switched on.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {
    static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();
    static boolean contentsDebugging;

    @Implementation
    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        contentsDebugging = enabled;
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        SCRIPTS.add(script);
    }
}
