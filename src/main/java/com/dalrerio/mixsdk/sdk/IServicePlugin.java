/*
 * Extends IPlugin with one call that takes an app id string.
 */
package com.dalrerio.mixsdk.sdk;

/**
 * Customer-service plugin.
 */
public interface IServicePlugin extends IPlugin {
    void openCustomerService(String appid);
}
