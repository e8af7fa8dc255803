// Stand-in for com.mixad.sdk.base.ISDKListener (mixad ad SDK): ad SDK init result.
package com.mixad.sdk.base;

public interface ISDKListener {

    void onSuccess();

    void onFailed(String message);
}
