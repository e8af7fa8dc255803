/*
 * Plain WebView subclass that adds only a Context constructor.
 */
package com.dalrerio.mixsdk.sdk.web.bridge;

import android.content.Context;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context) {
        super(context);
    }
}
