/*
 * Receives a reply value of any type for a page call.
 */
package com.dalrerio.mixsdk.sdk.web.base;

/**
 * 回调函数
 */
public interface CallBackFunction {
    void onCallBack(Object data);
}
