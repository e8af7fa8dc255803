package com.branefen.sdk.common.sdk;

import com.alibaba.fastjson.JSONObject;

/**
 * Result of an XSDK server call, delivered on the main thread. onSuc gets the response's data
 * object and the server message.
 */
public interface GameSDKListener {
    void onSuc(JSONObject json, String message);

    void onFail(String message, int code);
}
