/*
 * Single shared object that keeps the platform state for one application run and routes channel
 * results to the game's listeners. init resets the state and the listeners. Channel result codes
 * arrive through onResult and are mapped to the init, login or pay listener. Login and
 * account-switch results go through verifyLogin, which asks the server via requestPlatform and
 * stores the returned EagleToken before telling the login listener. The game activity's lifecycle
 * calls are passed on to the BaseChannelSDK set by setActivityCallback.
 */
package com.dalrerio.mixsdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;
import com.dalrerio.mixsdk.sdk.listeners.EagleInitListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleLoginListener;
import com.dalrerio.mixsdk.sdk.listeners.EaglePayListener;
import com.dalrerio.mixsdk.sdk.okhttp.imp.CallBackListener;
import com.dalrerio.mixsdk.sdk.okhttp.model.ExtensionInfo;
import com.dalrerio.mixsdk.sdk.okhttp.util.OKHttpUtil;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.doraemon.okhttp3.Call;
import com.doraemon.okhttp3.Callback;
import com.seldenix.doraemon.utils.ContextUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The platform core: application, SDK parameters, game activity, the listeners EaglePlatform hands
 * over, registered EagleEvents and the platform token of the logged-in user. The channel reports
 * back through onResult, onLoginResult, onSwitchAccount, onLogout and exitGame.
 */
public class EagleSDK {
    private static final String TAG = "EagleSDK";

    /**
     * These values must match the numbers the channel passes to onResult; any other code falls
     * into the default branch and is only logged.
     */
    public static final int CODE_INIT_SUCCESS = 1;
    public static final int CODE_LOGIN_FAIL = 5;
    public static final int CODE_PAY_SUCCESS = 10;
    public static final int CODE_PAY_FAIL = 11;
    public static final int CODE_PAY_CANCEL = 33;

    /**
     * Created lazily by getInstance, which is synchronized so two threads can't each create their
     * own instance.
     */
    private static EagleSDK instance;

    private Application application;
    private SDKParams sdkParams;
    private Activity context;
    private BaseChannelSDK activityCallback;
    private EagleInitListener initListener;
    private EagleLoginListener loginListener;
    private EaglePayListener payListener;
    /**
     * Registration order is the order in which onEagleInitSuc is called; register refuses null and
     * entries already present by equals.
     */
    private final List<EagleEvent> events = new ArrayList<EagleEvent>();
    /**
     * Set only after a successful server verification; cleared by onLogout and by init.
     */
    private EagleToken uToken;

    /**
     * Answer of a platform server call: state 1 success, 0 failure with msg (also for network
     * errors); data may be null.
     */
    public interface PlatformCallback {
        void onResult(int state, String msg, JSONObject data);
    }

    private EagleSDK() {
    }

    public static synchronized EagleSDK getInstance() {
        if (instance == null) {
            instance = new EagleSDK();
        }
        return instance;
    }

    /**
     * Called by EagleApplication when the application starts; a new application starts from a
     * clean state.
     */
    public void init(Application application, SDKParams params) {
        this.application = application;
        this.sdkParams = params;
        // activityCallback is the one field init does not reset, so a channel set before init
        // keeps receiving lifecycle calls.
        this.context = null;
        this.initListener = null;
        this.loginListener = null;
        this.payListener = null;
        this.uToken = null;
        this.events.clear();
    }

    public Application getApplication() {
        return application;
    }

    public SDKParams getSDKParams() {
        return sdkParams;
    }

    /**
     * The game activity, set by EaglePlatform.init.
     */
    public Activity getContext() {
        return context;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    public int getAppID() {
        // SDKParams.getInt yields 0 for a missing or non-numeric value: EAGLE_APPID=" 1024 " is
        // trimmed on load and gives 1024, while "abc" gives 0.
        return sdkParams == null ? 0 : sdkParams.getInt("EAGLE_APPID");
    }

    public int getCurrChannel() {
        return sdkParams == null ? 0 : sdkParams.getInt("EAGLE_CHANNEL");
    }

    public int getSubChannel() {
        return sdkParams == null ? 0 : sdkParams.getInt("EAGLE_SUB_CHANNEL");
    }

    public String getExtChannel() {
        String ext = sdkParams == null ? null : sdkParams.getString("EAGLE_EXT_CHANNEL");
        // Never returns null; a missing key becomes the empty string.
        return ext == null ? "" : ext;
    }

    public EagleToken getUToken() {
        return uToken;
    }

    public void setInitListener(EagleInitListener listener) {
        this.initListener = listener;
    }

    public void setLoginListener(EagleLoginListener listener) {
        this.loginListener = listener;
    }

    public void setPayListener(EaglePayListener listener) {
        this.payListener = listener;
    }

    public void register(EagleEvent event) {
        if (event != null && !events.contains(event)) {
            events.add(event);
        }
    }

    public void setActivityCallback(BaseChannelSDK callback) {
        this.activityCallback = callback;
    }

    /**
     * Result codes of the channel: 1 init success, 5 login failed, 10 paid, 11 pay failed, 33 pay
     * cancelled.
     */
    public void onResult(int code, String msg) {
        Log.d(TAG, "onResult " + code + " " + msg);
        switch (code) {
            case CODE_INIT_SUCCESS:
                if (initListener != null) {
                    initListener.onSuccess();
                }
                // Loops over a copy, so an event that registers another one inside onEagleInitSuc
                // causes no ConcurrentModificationException; the newly added event is not called
                // in this round.
                for (EagleEvent event : new ArrayList<EagleEvent>(events)) {
                    event.onEagleInitSuc();
                }
                break;
            case CODE_LOGIN_FAIL:
                if (loginListener != null) {
                    loginListener.onLoginFail(msg);
                }
                break;
            case CODE_PAY_SUCCESS:
                if (payListener != null) {
                    payListener.onSuccess();
                }
                break;
            case CODE_PAY_FAIL:
                if (payListener != null) {
                    payListener.onFailed(msg);
                }
                break;
            case CODE_PAY_CANCEL:
                if (payListener != null) {
                    payListener.onCancel();
                }
                break;
            default:
                break;
        }
    }

    /**
     * loginJson: {"access_token":..,"uid":..} of the channel; verified with the platform server.
     */
    public void onLoginResult(String loginJson) {
        // The answer comes later through the login listener, on the main thread, once the server
        // replies.
        verifyLogin(loginJson, false);
    }

    public void onSwitchAccount(String loginJson) {
        verifyLogin(loginJson, true);
    }

    public void onLogout() {
        // The token is cleared before the listener runs, so getUToken inside onLogout already
        // returns null.
        uToken = null;
        if (loginListener != null) {
            loginListener.onLogout();
        }
    }

    /**
     * Finishes the game activity (or, before init, the activity in front).
     */
    public void exitGame() {
        Activity activity = context;
        if (activity == null) {
            activity = ContextUtil.getInstance().getActivity();
        }
        // The isFinishing check keeps a second exitGame from finishing an activity that is already
        // closing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    private void verifyLogin(String loginJson, final boolean switchAccount) {
        final String uid;
        String accessToken;
        try {
            JSONObject json = new JSONObject(loginJson);
            // optString gives "" for a missing key, so a missing uid or token is still sent, as an
            // empty value, and the server's answer decides.
            uid = json.optString("uid");
            accessToken = json.optString("access_token");
        } catch (JSONException e) {
            loginFailed("login result error: " + e.getMessage());
            return;
        }
        // LinkedHashMap keeps insertion order, so the query reads appId, channel, uid,
        // access_token in that order.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("appId", "" + getAppID());
        params.put("channel", "" + getCurrChannel());
        params.put("uid", uid);
        params.put("access_token", accessToken);
        requestPlatform("user/verify", params, new PlatformCallback() {
            @Override
            public void onResult(int state, String msg, JSONObject data) {
                // Success needs state exactly 1 and a data object; anything else, including
                // network error text from requestPlatform, goes to onLoginFail.
                if (state != 1 || data == null) {
                    loginFailed(msg);
                    return;
                }
                // optInt gives 0 for an absent key, so a missing userID becomes 0 and missing
                // flags read as false.
                EagleToken token = new EagleToken(data.optInt("userID"), data.optString("token"),
                        data.optInt("bindMobile") == 1, data.optInt("openBindMobile") == 1);
                // Stored before the listener is told, so code in onLoginSuccess or onSwitchAccount
                // already sees the new token through getUToken.
                uToken = token;
                // What is saved is the channel's uid from loginJson, not the platform userID from
                // the answer.
                StoreUtils.putString("userIdKey", uid);
                if (loginListener != null) {
                    if (switchAccount) {
                        loginListener.onSwitchAccount(token);
                    } else {
                        loginListener.onLoginSuccess(token);
                    }
                }
            }
        });
    }

    private void loginFailed(String msg) {
        if (loginListener != null) {
            loginListener.onLoginFail(msg);
        }
    }

    /**
     * GET EAGLE_SERVER_URL + path with the query params; the answer is {"state","msg","data"}.
     */
    public void requestPlatform(String path, Map<String, String> params, final PlatformCallback callback) {
        String host = sdkParams == null ? null : sdkParams.getString("EAGLE_SERVER_URL");
        // isEmpty covers both null and "". In that case the callback runs synchronously on the
        // caller's thread, before requestPlatform returns.
        if (TextUtils.isEmpty(host)) {
            callback.onResult(0, "EAGLE_SERVER_URL is not set", null);
            return;
        }
        StringBuilder url = new StringBuilder(host).append(path);
        try {
            // The first parameter gets '?' and the rest '&'. For example, {appId=7, uid="a b"}
            // becomes "?appId=7&uid=a+b", because URLEncoder writes a space as '+'.
            char separator = '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value is sent as an empty one, e.g. "uid=".
                String value = entry.getValue() == null ? "" : entry.getValue();
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(value, "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is there only because the
            // checked exception has to be handled.
            callback.onResult(0, e.toString(), null);
            return;
        }
        ExtensionInfo tag = new ExtensionInfo();
        // The tag holds the url without its query, so all requests to one endpoint carry the same
        // urlTag whatever their parameters.
        tag.setUrlTag(host + path);
        OKHttpUtil.getInstance().doGetAsyncRequestWithTag(url.toString(), tag, new CallBackListener() {
            @Override
            public void onSuccess(JSONObject result, Object param) {
                if (result == null) {
                    callback.onResult(0, "empty answer", null);
                    return;
                }
                // state falls back to 0 when absent, so an answer without it counts as a failure.
                // optJSONObject gives null when data is missing or not an object, which
                // verifyLogin also treats as a failure.
                callback.onResult(result.optInt("state", 0), result.optString("msg"), result.optJSONObject("data"));
            }

            @Override
            public void onFailure(Callback call, Call reCall, String error) {
                // A network error, an HTTP error status and an unparsable body all arrive here as
                // state 0 with their text. The resend callback and call are dropped, so nothing is
                // retried.
                callback.onResult(0, error, null);
            }
        });
    }

    /**
     * Each lifecycle method below only delegates and does nothing until setActivityCallback has
     * been called.
     */
    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
