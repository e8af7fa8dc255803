package com.dalrerio.mixsdk.sdk;

/**
 * A platform plugin, held by EaglePlatform under its type.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
