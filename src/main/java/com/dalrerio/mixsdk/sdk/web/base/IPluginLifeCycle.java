package com.dalrerio.mixsdk.sdk.web.base;

/**
 * 插件生命周期状态回调
 */
public interface IPluginLifeCycle {

    /**
     * 插件添加回调
     */
    void onPluginAdded();

    /**
     * 插件移除回调
     */
    void onPluginRemoved();
}
