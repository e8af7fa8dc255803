/*
 * Login events, called by EagleSDK after server verification, a failed login or a logout.
 */
package com.dalrerio.mixsdk.sdk.listeners;

import com.dalrerio.mixsdk.sdk.verify.EagleToken;

public interface EagleLoginListener {
    void onLoginSuccess(EagleToken token);

    void onLoginFail(String msg);

    void onSwitchAccount(EagleToken token);

    void onLogout();
}
