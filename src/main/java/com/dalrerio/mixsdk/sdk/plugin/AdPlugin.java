package com.dalrerio.mixsdk.sdk.plugin;

import android.app.Activity;

import com.dalrerio.mixsdk.sdk.IPlugin;
import com.mixad.sdk.base.ADListener;
import com.mixad.sdk.base.ISDKListener;

/**
 * An ad network plugin (EaglePlatform plugin type 14), made from the class named in PLUGIN_AD.
 * Subclasses need a public no-arg constructor.
 */
public abstract class AdPlugin implements IPlugin {

    public AdPlugin() {
    }

    public abstract void init(Activity activity, ISDKListener listener);

    /**
     * Load answers come through onAdReady/onAdFailed; playback through the other callbacks.
     */
    public abstract void loadVideo(Activity activity, String spaceId, ADListener listener);

    public abstract void loadInterstitial(Activity activity, String spaceId, ADListener listener);

    public abstract void playVideo(String spaceId);

    public abstract void showInterstitial(String spaceId);
}
