/*
 * Gives a web page four ad actions through the bridge: initAd, getSupportAd, loadAd and showAd,
 * all dispatched by onHandle. initAd has to come first, because it finds the platform ad plugin
 * and stores it. Until then getSupportAd fails, and loadAd and showAd fail for video and
 * interstitial. loadAd answers its callback once the ad is ready or has failed. After that, its
 * listeners push events to the page through receiveAdEvent with numeric codes: 0 error, 1 started
 * or shown, 2 completed, 3 click, 4 closed. Space ids come from the SDK params first and fall back
 * to the spaceId the page sends.
 */
package com.dalrerio.mixsdk.sdk.web;

import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.plugin.AdPlugin;
import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeData;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewPlugin;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewWrapper;
import com.dalrerio.mixsdk.sdk.web.listener.ADListener;
import com.dalrerio.mixsdk.sdk.web.listener.ISdkListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告插件
 */
public class AdMixPlugin extends BridgeWebViewPlugin {

    /**
     * SDK param keys whose values override a page-supplied spaceId in getSpaceId.
     */
    public static final String KEY_SPLASH_SPACEID = "Splash_SpaceId";
    public static final String KEY_VIDEO_SPACEID = "Video_SpaceId";
    public static final String KEY_BANNER_SPACEID = "Banner_SpaceId";
    public static final String KEY_INTERSTITIAL_SPACEID = "Interstitial_SpaceId";


    /**
     * adType values the page sends; rewardVideo is the page-side name for video ads.
     */
    private static final String AD_TYPE_VIDEO = "rewardVideo";
    private static final String AD_TYPE_BANNER = "banner";
    private static final String AD_TYPE_INTERSTITIAL = "interstitial";
    private static final String AD_TYPE_SPLASH = "splash";


    public AdMixPlugin(BridgeWebViewWrapper parent) {
        super(parent);
    }


    /**
     * Order in which getSupportAd queries the plugin. "video" is the name asked of isSupportMethod
     * and is reported to the page as rewardVideo.
     */
    private String[] adTypes = new String[]{AD_TYPE_INTERSTITIAL, AD_TYPE_BANNER, "video", AD_TYPE_SPLASH};

    /**
     * Null until initAd finds an ad-capable plugin. Until then loadAd and showAd answer a failure
     * for video and interstitial.
     */
    private AdPlugin mEagleAdPlugin;

    /**
     * Only these names are routed to onHandle.
     */
    @Override
    public String[] getName() {
        // 暴露给Web端的方法
        return new String[]{"initAd", "getSupportAd", "loadAd", "showAd"};
    }

    @Override
    public void onHandle(String action, JSONObject paramsJson, CallBackFunction callback) {
        // The superclass handles the action first; an action not listed below gets no callback.
        super.onHandle(action, paramsJson, callback);
        switch (action) {
            case "initAd": {
                initAd(callback);
            }
            break;
            case "getSupportAd": {
                getSupportAd(callback);
            }
            break;
            case "loadAd": {
                loadAd(paramsJson, callback);

            }
            break;
            case "showAd":

                showAd(paramsJson, callback);
                break;
        }
    }

    //获取广告id
    private String getSpaceId(String adType, String defaultSpaceId) {
        // A configured id beats the page's id. For example, if Video_SpaceId is "abc" and the page
        // sends "xyz", the result is "abc"; if Video_SpaceId is unset or empty, the result is
        // "xyz". Null SDK params, an unknown adType or an exception leave this empty, so the
        // page's id is returned.
        String spaceId = "";
        try {
            SDKParams params = EagleSDK.getInstance().getSDKParams();
            if (null != params) {
                switch (adType) {
                    case AD_TYPE_VIDEO:
                        spaceId = params.getString(KEY_VIDEO_SPACEID);
                        break;
                    case AD_TYPE_BANNER:
                        spaceId = params.getString(KEY_BANNER_SPACEID);
                        break;
                    case AD_TYPE_INTERSTITIAL:
                        spaceId = params.getString(KEY_INTERSTITIAL_SPACEID);
                        break;
                    case AD_TYPE_SPLASH:
                        spaceId = params.getString(KEY_SPLASH_SPACEID);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(spaceId)) {
            return spaceId;
        }
        return defaultSpaceId;
    }

    /**
     * 获取支持的广告
     */
    private void getSupportAd(CallBackFunction callBackFunction) {
        // With no callback there is no one to answer, so the method returns silently.
        if (callBackFunction == null || adTypes.length == 0) return;
        if (mEagleAdPlugin == null) {
            callBackFunction.onCallBack(new BridgeData().setFailedMsg("the Ad Plugin are not  init !!!"));
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Lists only the supported types, in adTypes order. For example, a plugin that supports
        // "banner" and "video" yields ["banner","rewardVideo"].
        for (String adType : adTypes) {
            if (mEagleAdPlugin.isSupportMethod(adType)) {
                if ("video".equals(adType)) {
                    jsonArray.put(AD_TYPE_VIDEO);
                } else {
                    jsonArray.put(adType);
                }
            }
        }
        callBackFunction.onCallBack(new BridgeData().setState(1).setData(jsonArray));
    }

    /**
     * 初始化广告
     */
    private void initAd(CallBackFunction callback) {
        // PLUGIN_TYPE_AD is the ad plugin; without one there is no ad support.
        IPlugin iPlugin = EaglePlatform.getInstance().getPlugin(EaglePlatform.PLUGIN_TYPE_AD);
        // The plugin must exist and must also answer true for "ad"; otherwise the page gets a
        // failure and mEagleAdPlugin keeps its previous value.
        if (iPlugin == null || !iPlugin.isSupportMethod("ad")) {
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("no support ad "));
            }
            return;
        }
        // Stored before init reports back, so the plugin stays set even if init later fails.
        mEagleAdPlugin = (AdPlugin) iPlugin;
        // The page's callback is answered once, by whichever of onFailed or onSuccess the plugin
        // calls.
        mEagleAdPlugin.init(getActivity(), new ISdkListener() {
            @Override
            public void onFailed(String message) {
                if (callback != null) {
                    callback.onCallBack(new BridgeData().setFailedMsg(message));
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onCallBack(new BridgeData().setState(1).setMsg("init ad success"));
                }
            }
        });
    }

    private void loadAd(JSONObject paramsJson, CallBackFunction callback) {
        if (paramsJson == null) {
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("data is  empty"));
            }
            return;
        }

        String adType = paramsJson.optString("adType");
        // Final because the listener classes below capture it when they send events to the page.
        final String spaceId = getSpaceId(adType, paramsJson.optString("spaceId"));

        // The check runs after the fallback, so an empty page spaceId passes when the SDK params
        // supply one.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(spaceId)) {
            Log.e("EagleSDK-Shell", "");
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("spaceId or adType is empty"));
            }
            return;
        }
        // Only video and interstitial need the plugin; banner and splash go on even when it is
        // null.
        if (mEagleAdPlugin == null && (AD_TYPE_VIDEO.equals(adType) || AD_TYPE_INTERSTITIAL.equals(adType))) {
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("the Ad Plugin are not  init !!!"));
            }
            return;
        }
        switch (adType) {
            case AD_TYPE_VIDEO:
                // onAdReady and onAdFailed answer the load callback. Playback events go to the
                // page with codes 1 started, 2 completed, 3 click, 4 closed and 0 error plus its
                // message, while onAdShow only logs.
                mEagleAdPlugin.loadVideo(getActivity(), spaceId, new ADListener() {
                    @Override
                    public void onAdFailed(String message) {
                        if (callback != null) {
                            callback.onCallBack(new BridgeData().setFailedMsg(message));
                        }
                    }

                    @Override
                    public void onAdReady() {
                        super.onAdReady();
                        if (callback != null) {
                            callback.onCallBack(new BridgeData().setState(1).setMsg("load ad success"));
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Log.i("EagleSDK-Shell", "rewardVideo onAdShow");
                    }

                    @Override
                    public void onAdClick() {
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 3));
                    }

                    @Override
                    public void playStarted() {
                        super.playStarted();
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 1));
                    }

                    @Override
                    public void playCompleted() {
                        super.playCompleted();
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 2));
                    }

                    @Override
                    public void playError(String message) {
                        super.playError(message);
                        callJsFunction("receiveAdEvent", new BridgeData().setFailedMsg(message).putParams("spaceId", spaceId).putParams("event", 0));
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 4));
                    }
                });
                break;
            case AD_TYPE_INTERSTITIAL:
                // Unlike video, interstitial reports code 1 when the ad is shown, because it has
                // no play-start event; the click and close codes match.
                mEagleAdPlugin.loadInterstitial(getActivity(), spaceId, new ADListener() {
                    @Override
                    public void onAdFailed(String message) {
                        super.onAdFailed(message);
                        if (callback != null) {
                            callback.onCallBack(new BridgeData().setFailedMsg(message));
                        }
                    }

                    @Override
                    public void onAdReady() {
                        if (callback != null) {
                            callback.onCallBack(new BridgeData().setState(1).setMsg("load ad success"));
                        }
                    }

                    @Override
                    public void onAdShow() {
                        super.onAdShow();
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 1));
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 4));
                    }

                    @Override
                    public void onAdClick() {
                        super.onAdClick();
                        callJsFunction("receiveAdEvent", new BridgeData().putParams("spaceId", spaceId).putParams("event", 3));
                    }
                });
                break;
            // No loading is done for these types: success is answered at once. An adType matching
            // no case gets no callback at all.
            case AD_TYPE_BANNER:
            case AD_TYPE_SPLASH:
                if (callback != null) {
                    callback.onCallBack(new BridgeData().setState(1).setMsg("load ad success"));
                }
                break;
        }
    }

    private void showAd(JSONObject paramsJson, CallBackFunction callback) {
        if (paramsJson == null) {
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("data is  empty"));
            }
            return;
        }
        String adType = paramsJson.optString("adType");
        String spaceId = getSpaceId(adType, paramsJson.optString("spaceId"));
        // Same validation as loadAd, with the configured space id again taking priority.
        if (TextUtils.isEmpty(adType) || TextUtils.isEmpty(spaceId)) {
            Log.e("EagleSDK-Shell", "");
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("spaceId or adType is empty"));
            }
            return;
        }
        if (mEagleAdPlugin == null && (AD_TYPE_VIDEO.equals(adType) || AD_TYPE_INTERSTITIAL.equals(adType))) {
            if (callback != null) {
                callback.onCallBack(new BridgeData().setFailedMsg("the Ad Plugin are not  init !!!"));
            }
            return;
        }
        // Past validation no callback is ever answered. Video and interstitial are handed to the
        // plugin by spaceId, and any other type does nothing.
        switch (adType) {
            case AD_TYPE_VIDEO:
                mEagleAdPlugin.playVideo(spaceId);
                break;
            case AD_TYPE_INTERSTITIAL:
                mEagleAdPlugin.showInterstitial(spaceId);
                break;
        }
    }

}
