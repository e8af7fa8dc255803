// Stand-in for com.mixad.sdk.base.ADListener (mixad ad SDK): ad callbacks, each a no-op to override.
package com.mixad.sdk.base;

public class ADListener {

    public ADListener() {
    }

    public void onAdReady() {
    }

    public void onAdFailed(String message) {
    }

    public void onAdShow() {
    }

    public void onAdClick() {
    }

    public void onAdClosed() {
    }

    public void playStarted() {
    }

    public void playCompleted() {
    }

    public void playError(String message) {
    }
}
