package com.dalrerio.game;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps every script the bridge evaluates, not only the last, so a test can read several answers.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {
    static final List<String> SCRIPTS = new CopyOnWriteArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        SCRIPTS.add(script);
    }
}
