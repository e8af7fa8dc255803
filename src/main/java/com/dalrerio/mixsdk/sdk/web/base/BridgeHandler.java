/*
 * Handles one page call, given its JSON data and the reply callback.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import org.json.JSONObject;

public interface BridgeHandler {

    /**
     * 处理JS调用
     */
    void handler(JSONObject data, CallBackFunction callBackFunction);
}
