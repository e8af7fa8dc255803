/*
 * Callback base that stores the callback id script supplied, so the bridge can route a reply back
 * under that id.
 */
package com.dalrerio.mixsdk.sdk.web.bridge;

import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;

public abstract class BridgeCallBackFunction implements CallBackFunction {
    private String callbackId;

    public BridgeCallBackFunction(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getCallbackId() {
        return callbackId;
    }
}
