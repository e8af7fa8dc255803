package com.dalrerio.mixsdk.sdk.web.base;

import org.json.JSONObject;

/**
 * JS端调用处理接口
 */
public interface IBridgeHandler {

    /**
     * 注册JS可调用的Android函数
     */
    String[] getName();

    /**
     * 处理网页发送的消息处理
     */
    void onHandle(String functionName, JSONObject params, CallBackFunction callBack);
}
