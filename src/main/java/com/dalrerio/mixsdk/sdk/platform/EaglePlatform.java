/*
 * Singleton facade that turns game calls into calls on the channel (StarSDK) and on EagleSDK.
 * Init, login and pay first store their listener in EagleSDK and only then start the channel call,
 * so the channel's answer can reach the listener. Plugins are built by reflection from class names
 * in the SDK parameters, lazily, and are rebuilt only when EagleSDK hands back a different
 * SDKParams object. The bind-mobile calls need the platform token from EagleSDK, post to the
 * platform server and map state 1 to 1 and any other state to 0. Lifecycle callbacks are passed
 * straight to EagleSDK.
 */
package com.dalrerio.mixsdk.sdk.platform;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IPlugin;
import com.dalrerio.mixsdk.sdk.IServicePlugin;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.dalrerio.mixsdk.sdk.StarSDK;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.dialog.BindMobileDialog;
import com.dalrerio.mixsdk.sdk.listeners.EagleAntiAddictionListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleCertificationInfoListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleInitListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleLoginListener;
import com.dalrerio.mixsdk.sdk.listeners.EaglePayListener;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;
import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * What the web bridge calls: drives the channel (StarSDK), holds the plugins named in the SDK
 * parameters, and talks to the platform server for mobile binding.
 */
public class EaglePlatform {
    /**
     * Log tag for plugin loading and customer-service errors.
     */
    private static final String TAG = "EagleSDK";

    /**
     * Keys of the plugins map: 13 is the customer-service plugin (built from PLUGIN_SERVICE) and
     * 14 the ad plugin (built from PLUGIN_AD).
     */
    public static final int PLUGIN_TYPE_SERVICE = 13;
    public static final int PLUGIN_TYPE_AD = 14;

    /**
     * Created on first use in getInstance.
     */
    private static EaglePlatform instance;

    /**
     * At most one plugin per type, since a later put replaces the earlier one; only loadPlugins
     * fills or clears it.
     */
    private final Map<Integer, IPlugin> plugins = new HashMap<Integer, IPlugin>();
    /**
     * The parameters the plugins were made from; a new application brings new parameters.
     */
    private SDKParams pluginParams;

    private EaglePlatform() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized EaglePlatform getInstance() {
        if (instance == null) {
            instance = new EaglePlatform();
        }
        return instance;
    }

    public void init(Activity activity, EagleInitListener listener) {
        // Context and listener are stored before the channel starts, so an answer that comes back
        // during initSDK already finds them.
        EagleSDK.getInstance().setContext(activity);
        EagleSDK.getInstance().setInitListener(listener);
        // Does nothing while EagleSDK has no SDK parameters; getPlugin tries again on each later
        // call.
        loadPlugins();
        // The channel answers through EagleSDK.onResult(1, ..).
        StarSDK.getInstance().initSDK();
    }

    /**
     * Calls loadPlugins each time, so plugins appear once parameters exist and are replaced when
     * they change. Returns null when the type is not configured or its class failed to load.
     */
    public IPlugin getPlugin(int type) {
        loadPlugins();
        return plugins.get(type);
    }

    /**
     * "service": a customer-service plugin is configured.
     */
    public boolean isSupportMethod(String methodName) {
        // Only "service" can give true, and it needs both a configured service plugin and that
        // plugin's own agreement.
        if ("service".equals(methodName)) {
            IPlugin service = getPlugin(PLUGIN_TYPE_SERVICE);
            return service != null && service.isSupportMethod(methodName);
        }
        return false;
    }

    public void login(Activity activity, EagleLoginListener listener) {
        // The listener is stored first so that the channel's login answer reaches it.
        EagleSDK.getInstance().setLoginListener(listener);
        StarSDK.getInstance().login(false);
    }

    public void logout() {
        StarSDK.getInstance().logout();
    }

    /**
     * Goes through EagleUser so the last role data is kept for later reads as well as sent to the
     * channel.
     */
    public void submitExtraData(UserExtraData data) {
        EagleUser.getInstance().submitExtraData(data);
    }

    public void exitSDK() {
        StarSDK.getInstance().exitSDK();
    }

    /**
     * The game's order id is the order id sent to the channel.
     */
    public void pay(Activity activity, PayParams params, EaglePayListener listener) {
        EagleSDK.getInstance().setPayListener(listener);
        // Overwrites any order id the caller had already set on params.
        params.setOrderID(params.getGameOrderID());
        StarSDK.getInstance().pay(params);
    }

    /**
     * An empty appid means the service app id of the SDK parameters (SERVICE_APPID).
     */
    public void openCustomerService(String appid) {
        IPlugin plugin = getPlugin(PLUGIN_TYPE_SERVICE);
        // instanceof is also false for null, so this one check covers both a missing plugin and a
        // plugin of the wrong type.
        if (!(plugin instanceof IServicePlugin)) {
            Log.e(TAG, "no customer service plugin");
            return;
        }
        // For example, appid null or "" becomes SERVICE_APPID; if EagleSDK has no parameters, the
        // plugin receives null.
        if (TextUtils.isEmpty(appid)) {
            SDKParams params = EagleSDK.getInstance().getSDKParams();
            appid = params == null ? null : params.getString("SERVICE_APPID");
        }
        ((IServicePlugin) plugin).openCustomerService(appid);
    }

    public void getPlayerAntiAddictionInfo(final EagleAntiAddictionListener listener) {
        StarSDK.getInstance().getPlayerCertificationInfo(new EagleCertificationInfoListener() {
            @Override
            public void onResult(EagleCertificationInfo info) {
                // A null answer is passed on as null; otherwise it is converted, and identity data
                // is kept only for a certified player.
                listener.onResult(info == null ? null : new EagleAntiAddictionInfo(info));
            }
        });
    }

    /**
     * Shows the bind-mobile page; paramsJson (the page's parameters) is sent as the game info.
     */
    public void openBindMobilePage(Activity activity, String paramsJson, EagleBindMobileListener listener) {
        // Without a platform token the listener gets 0 and no dialog is shown.
        if (EagleSDK.getInstance().getUToken() == null) {
            listener.onResult(0, "please login first");
            return;
        }
        new BindMobileDialog(activity, paramsJson, listener).show();
    }

    public void sendBMVerifyCode(String phone, final EagleBindMobileListener listener) {
        // When userParams returns null it has already answered the listener, so this only needs to
        // return.
        Map<String, String> params = userParams(listener);
        if (params == null) {
            return;
        }
        params.put("phone", phone);
        EagleSDK.getInstance().requestPlatform("user/sendBindSms", params, new EagleSDK.PlatformCallback() {
            @Override
            public void onResult(int state, String msg, JSONObject data) {
                // Platform state 1 becomes 1 and any other state becomes 0; msg is passed through
                // and data is ignored.
                listener.onResult(state == 1 ? 1 : 0, msg);
            }
        });
    }

    public void bindMobile(String captcha, String phone, String gameInfoJson, final EagleBindMobileListener listener) {
        Map<String, String> params = userParams(listener);
        if (params == null) {
            return;
        }
        params.put("phone", phone);
        params.put("captcha", captcha);
        // The page's parameters, as given to openBindMobilePage, travel as gameInfo.
        params.put("gameInfo", gameInfoJson);
        EagleSDK.getInstance().requestPlatform("user/bindMobile", params, new EagleSDK.PlatformCallback() {
            @Override
            public void onResult(int state, String msg, JSONObject data) {
                listener.onResult(state == 1 ? 1 : 0, msg);
            }
        });
    }

    /**
     * userID and token of the platform user, or null (after answering the listener) when nobody
     * is logged in.
     */
    private Map<String, String> userParams(EagleBindMobileListener listener) {
        EagleToken token = EagleSDK.getInstance().getUToken();
        if (token == null) {
            listener.onResult(0, "please login first");
            return null;
        }
        // A LinkedHashMap keeps insertion order: userID, then token, then the keys each caller
        // adds.
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Turns the int id into text, for example 1024 becomes "1024".
        params.put("userID", "" + token.getUserID());
        params.put("token", token.getToken());
        return params;
    }

    /**
     * Makes the plugins named in PLUGIN_AD (type 14) and PLUGIN_SERVICE from the SDK parameters.
     */
    private void loadPlugins() {
        SDKParams params = EagleSDK.getInstance().getSDKParams();
        // The check compares references, not content: the same object means nothing changed, while
        // a new object with equal content still rebuilds the plugins. When there are no
        // parameters, the current plugins stay.
        if (params == null || params == pluginParams) {
            return;
        }
        pluginParams = params;
        // Cleared first so that a plugin left out of the new parameters is dropped.
        plugins.clear();
        addPlugin(PLUGIN_TYPE_AD, params.getString("PLUGIN_AD"));
        addPlugin(PLUGIN_TYPE_SERVICE, params.getString("PLUGIN_SERVICE"));
    }

    private void addPlugin(int type, String className) {
        if (TextUtils.isEmpty(className)) {
            return;
        }
        try {
            // The trimmed class name needs a public no-arg constructor. A missing class, a failed
            // construction or a class that is not an IPlugin (ClassCastException) is logged, and
            // the type stays absent.
            plugins.put(type, (IPlugin) Class.forName(className.trim()).newInstance());
        } catch (Exception e) {
            Log.e(TAG, "plugin " + className + " not loaded: " + e);
        }
    }

    /**
     * Each lifecycle method below forwards unchanged to the EagleSDK method of the same name.
     */
    public void onStart() {
        EagleSDK.getInstance().onStart();
    }

    public void onRestart() {
        EagleSDK.getInstance().onRestart();
    }

    public void onResume() {
        EagleSDK.getInstance().onResume();
    }

    public void onPause() {
        EagleSDK.getInstance().onPause();
    }

    public void onStop() {
        EagleSDK.getInstance().onStop();
    }

    public void onDestroy() {
        EagleSDK.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        EagleSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EagleSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
