/*
 * Interface extending ISDKListener with no added methods.
 */
package com.dalrerio.mixsdk.sdk.web.listener;

import com.mixad.sdk.base.ISDKListener;

public interface ISdkListener extends ISDKListener {
}
