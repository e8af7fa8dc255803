/*
 * Callback pair reporting success with a JSON object, or failure with an error code.
 */
package com.seldenix.component.core.api;

import com.alibaba.fastjson.JSONObject;

public interface GameSDKListener {
    void onSuccess(JSONObject json, String message, Object... args);

    void onFail(String message,int errorCode,Object... args);
}
