/*
 * Adapts the HTTP layer's OKHttpCallbackListener to two GameSDKListener callback types, turning
 * each org.json reply into a fastjson object before passing it on. It also cancels pending
 * requests through the NetWorkManager singleton.
 */
package com.seldenix.component.core.base;

import com.alibaba.fastjson.JSON;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.seldenix.component.core.manager.NetWorkManager;
import com.seldenix.doraemon.okhttp.imp.OKHttpCallbackListener;
import com.seldenix.doraemon.okhttp.model.ExtensionInfo;

import org.json.JSONObject;

public class BaseNetworkPresenter {

    /**
     * NetWorkManager is a shared singleton, so this cancel is not limited to requests made by this
     * presenter.
     */
    public void cancelAllRequest(){
        NetWorkManager.getInstance().cancelAllRequest();
    }


    public OKHttpCallbackListener getOKHttpCallbackListener(final GameSDKListener listener) {
        return new OKHttpCallbackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String message, ExtensionInfo extensionInfo) {
                // Round-trips through the JSON text to turn the org.json object into the fastjson
                // object onSuc takes; the ExtensionInfo is not passed on here.
                listener.onSuc(JSON.parseObject(jsonObject.toString()), message);
            }

            @Override
            public void onFailure(int code, String error, ExtensionInfo extensionInfo) {
                // Argument order flips: onFail takes the message first and the code second.
                listener.onFail(error, code);
            }

        };
    }

    public OKHttpCallbackListener getOKHttpCallbackListener(final com.seldenix.component.core.api.GameSDKListener listener) {
        return new OKHttpCallbackListener() {
            @Override
            public void onSuccess(JSONObject jsonObject, String message, ExtensionInfo extensionInfo) {
                // Unlike the other overload, this one forwards extensionInfo.getExtData() as a
                // third argument on both success and failure.
                listener.onSuccess(JSON.parseObject(jsonObject.toString()), message,extensionInfo.getExtData());
            }

            @Override
            public void onFailure(int code, String error, ExtensionInfo extensionInfo) {
                listener.onFail(error, code, extensionInfo.getExtData());
            }

        };
    }
}
