package com.dalrerio.mixsdk.sdk.okhttp.imp;

import com.doraemon.okhttp3.Call;
import com.doraemon.okhttp3.Callback;

import org.json.JSONObject;

/**
 * Result of an OKHttpUtil request, delivered on the main thread.
 */
public interface CallBackListener {

    /**
     * @param callback the OkHttp callback of the request, so the caller can enqueue a resend with it
     * @param reCall   the failed call when it can be resent (network errors), else null
     * @param error    error text; network errors carry the exception's toString()
     */
    void onFailure(Callback callback, Call reCall, String error);

    void onSuccess(JSONObject result, Object param);
}
