// Stand-in for com.seldenix.doraemon.okhttp.imp.OKHttpCallbackListener (seldenix doraemon HTTP library).
package com.seldenix.doraemon.okhttp.imp;

import com.seldenix.doraemon.okhttp.model.ExtensionInfo;

import org.json.JSONObject;

public interface OKHttpCallbackListener {

    void onSuccess(JSONObject jsonObject, String message, ExtensionInfo extensionInfo);

    void onFailure(int code, String error, ExtensionInfo extensionInfo);
}
