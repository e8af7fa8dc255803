package com.dalrerio.mixsdk.sdk.other;

/**
 * Platform events; register with EagleSDK.register to receive them.
 */
public class EagleEvent {
    /**
     * Called on every registered event once the SDK init succeeded.
     */
    public void onEagleInitSuc() {
    }
}
