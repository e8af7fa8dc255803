package com.dalrerio.mixsdk.sdk.base;

import android.content.Intent;

/**
 * Base of a channel SDK. EagleSDK forwards the game activity's lifecycle to it (see
 * EagleSDK.setActivityCallback); a channel overrides what it needs.
 */
public abstract class BaseChannelSDK {
    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
