// Stand-in for an ad network plugin (no ad network is rebuilt): loads "succeed" at once, and showing
// a loaded ad runs through its callbacks without displaying anything. Callbacks come on the main thread.
package com.mixad.sdk.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.plugin.AdPlugin;
import com.mixad.sdk.base.ADListener;
import com.mixad.sdk.base.ISDKListener;

import java.util.HashMap;
import java.util.Map;

public class StandInAdPlugin extends AdPlugin {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** loaded, not yet shown ads by space id */
    private final Map<String, ADListener> loadedVideos = new HashMap<>();
    private final Map<String, ADListener> loadedInterstitials = new HashMap<>();
    private boolean initialized;

    @Override
    public boolean isSupportMethod(String methodName) {
        return "ad".equals(methodName) || "video".equals(methodName) || "interstitial".equals(methodName);
    }

    /**
     * The activity is ignored and onSuccess is always posted, so this plugin never calls onFailed.
     */
    @Override
    public void init(Activity activity, final ISDKListener listener) {
        initialized = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    @Override
    public void loadVideo(Activity activity, String spaceId, ADListener listener) {
        load(loadedVideos, spaceId, listener);
    }

    @Override
    public void loadInterstitial(Activity activity, String spaceId, ADListener listener) {
        load(loadedInterstitials, spaceId, listener);
    }

    /**
     * A play always completes: playError and onAdClick are never called, and a space with no
     * loaded ad gets no callback at all, only a logged warning.
     */
    @Override
    public void playVideo(String spaceId) {
        final ADListener listener = take(loadedVideos, spaceId);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.playStarted();
                    listener.playCompleted();
                    listener.onAdClosed();
                }
            });
        }
    }

    @Override
    public void showInterstitial(String spaceId) {
        final ADListener listener = take(loadedInterstitials, spaceId);
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow();
                    listener.onAdClosed();
                }
            });
        }
    }

    private void load(Map<String, ADListener> loaded, String spaceId, final ADListener listener) {
        final boolean ok = initialized;
        if (ok) {
            synchronized (this) {
                loaded.put(spaceId, listener);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onAdReady();
                } else {
                    listener.onAdFailed("ad sdk not initialised");
                }
            }
        });
    }

    private synchronized ADListener take(Map<String, ADListener> loaded, String spaceId) {
        ADListener listener = loaded.remove(spaceId);
        if (listener == null) {
            Log.w("StandInAdPlugin", "no loaded ad for space " + spaceId);
        }
        return listener;
    }
}
