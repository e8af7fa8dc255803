/*
 * Plugin base bound to one BridgeWebViewWrapper, giving subclasses shortcuts for calling script
 * handlers and reaching the host Activity. Each callJsFunction overload forwards to the matching
 * callHandler. Only the three-argument form registers a callback for the script's reply.
 */
package com.dalrerio.mixsdk.sdk.web.bridge;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;
import com.dalrerio.mixsdk.sdk.web.base.IWebViewPlugin;

public class BridgeWebViewPlugin extends IWebViewPlugin {

    private final BridgeWebViewWrapper bridgeWebViewWrapper;

    public BridgeWebViewPlugin(BridgeWebViewWrapper bridgeWebViewWrapper) {
        super(bridgeWebViewWrapper, bridgeWebViewWrapper.getPageInterface());
        this.bridgeWebViewWrapper = bridgeWebViewWrapper;
    }

    protected void callJsFunction(String actualMethod) {
        bridgeWebViewWrapper.callHandler(actualMethod);
    }

    protected void callJsFunction(String actualMethod, Object arg) {
        bridgeWebViewWrapper.callHandler(actualMethod, arg);
    }

    protected void callJsFunction(String actualMethod, Object arg, CallBackFunction callback) {
        bridgeWebViewWrapper.callHandler(actualMethod, arg, callback);
    }

    protected Activity getActivity() {
        return pageInterface.getActivity();
    }

}
