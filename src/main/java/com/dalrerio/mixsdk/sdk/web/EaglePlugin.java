/*
 * Connects JavaScript in a WebView to a game SDK platform. onHandle receives named actions from
 * the bridge, turns their JSON params into calls on the EaglePlatform singleton, and answers
 * through the per-request CallBackFunction. Login events are pushed to JS separately with
 * callJsFunction. Initialization can start from the ON_CREATE lifecycle event or from a JS "init"
 * request, and initState, initResult and mInitCallBackFunction let whichever comes second still
 * get the single init reply. Lifecycle events, activity results and permission results are
 * forwarded to the platform, and the last submitted role data is kept so "exit" can send it again
 * before the SDK exits.
 */
package com.dalrerio.mixsdk.sdk.web;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.doraemon.eg.CommonUtil;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.PayParams;
import com.dalrerio.mixsdk.sdk.UserExtraData;
import com.dalrerio.mixsdk.sdk.listeners.EagleAntiAddictionListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleBindMobileListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleInitListener;
import com.dalrerio.mixsdk.sdk.listeners.EagleLoginListener;
import com.dalrerio.mixsdk.sdk.listeners.EaglePayListener;
import com.dalrerio.mixsdk.sdk.platform.EaglePlatform;
import com.dalrerio.mixsdk.sdk.plugin.EagleUser;
import com.dalrerio.mixsdk.sdk.utils.StoreUtils;
import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;
import com.dalrerio.mixsdk.sdk.verify.EagleToken;
import com.dalrerio.mixsdk.sdk.web.base.CallBackFunction;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeData;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewPlugin;
import com.dalrerio.mixsdk.sdk.web.bridge.BridgeWebViewWrapper;
import com.dalrerio.mixsdk.sdk.web.util.FormatUtils;
import com.ralnerex.cloudlader.utils.DeviceUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk插件
 */
public class EaglePlugin extends BridgeWebViewPlugin {
    /**
     * Callback of the latest JS "init" request. It is held until an init result exists, then
     * cleared by sendInitResult so the request is answered once.
     */
    private CallBackFunction mInitCallBackFunction;
    /**
     * Serialized BridgeData of the last init outcome. It stays empty until the platform init
     * listener fires, which is what sendInitResult checks.
     */
    private String initResult;
    /**
     * Previous lifecycle event, used by onStateChanged to tell a restart (ON_START after ON_STOP)
     * from a first start.
     */
    private Lifecycle.Event lastEvent;
    /**
     * Init progress: 0 means not started or plugin removed, 1 running, 2 succeeded, 3 failed. Only
     * initSDK, its listener and onPluginRemoved write it.
     */
    private AtomicInteger initState = new AtomicInteger();
    /**
     * Role data from the last submitData that reached the platform, reused by "exit".
     */
    private UserExtraData mUserExtraData;
    public EaglePlugin(BridgeWebViewWrapper webviewWrapper) {
        super(webviewWrapper);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The base class is called first, then the same arguments go to the platform.
        EaglePlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is passed to the platform and reported as handled by returning true.
        EaglePlatform.getInstance().onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public String[] getName() {
        // Action names this plugin answers, each matched by a case in onHandle. A name without a
        // case falls to the default and gets no reply.
        return new String[]{"init", "login", "logout", "submitData", "pay", "exit",
                "showKf", "showPhoneBind", "sendPhoneBindSms", "phoneBind", "getPlayerAntiAddictionInfo", "getOsInfo"};
    }

    @Override
    public void onPluginRemoved() {
        super.onPluginRemoved();
        // Resetting to 0 makes the next "init" or ON_CREATE start a fresh platform init instead of
        // replaying an old result.
        initState.lazySet(0);
    }

    @Override
    public void onHandle(String type, JSONObject param, final CallBackFunction callBackFunction){
        super.onHandle(type, param, callBackFunction);
        switch (type) {
            case "init":
                // This overwrites any earlier pending init callback, so only the newest request
                // gets the reply.
                mInitCallBackFunction = callBackFunction;
                // After a success the stored result is replayed at once. In state 1, initSDK
                // returns early and the running listener answers later. In states 0 and 3, a new
                // init starts.
                if (initState.get() == 2) {
                    sendInitResult();
                } else {
                    initSDK();
                }
                break;
            case "login":
                // The request callback is not used here; login outcomes reach JS through
                // callJsFunction.
                login();
                break;
            case "logout":
                // Logout is sent only when the user plugin reports support for it. Either way, JS
                // gets no reply to this request.
                if (EagleUser.getInstance().isSupport("logout")) {
                    EaglePlatform.getInstance().logout();
                }
                break;
            case "submitData":
                submitData(param);
                break;
            case "pay":
                pay(param, callBackFunction);
                break;
            case "exit":
                // The last role data is resubmitted with data type 5 before exiting. Failures are
                // only printed, so exitSDK still runs, and nothing is resubmitted if submitData
                // never succeeded.
                try {
                    if(mUserExtraData != null) {
                        mUserExtraData.setDataType(5);
                        EaglePlatform.getInstance().submitExtraData(mUserExtraData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EaglePlatform.getInstance().exitSDK();
                break;
            case "showKf":
                // Without the "service" method the caller gets a failure. Otherwise the customer
                // service page opens with an empty argument and no reply is sent.
                if (!EaglePlatform.getInstance().isSupportMethod("service")) {
                    if (callBackFunction != null) {
                        callBackFunction.onCallBack(new BridgeData().setFailedMsg("not support this function!"));
                    }
                    return;
                }
                EaglePlatform.getInstance().openCustomerService("");
                break;
            case "showPhoneBind":
                // A null param ends the request with no reply. The whole param object is passed as
                // a string, and listener code 1 means success while any other code is a failure
                // carrying msg.
                if (param != null) {
                    EaglePlatform.getInstance().openBindMobilePage(getActivity(), param.toString(), new EagleBindMobileListener() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (code == 1) {
                                callBackFunction.onCallBack(new BridgeData());
                            } else {
                                callBackFunction.onCallBack(new BridgeData().setFailedMsg(msg));
                            }
                        }
                    });
                }
                break;
            case "sendPhoneBindSms":
                if (param != null) {
                    // A missing "phone" becomes an empty string from optString and is still sent.
                    // The same code-1 rule decides the reply.
                    String phone = param.optString("phone");
                    EaglePlatform.getInstance().sendBMVerifyCode(phone, new EagleBindMobileListener() {
                        @Override
                        public void onResult(int code, String msg) {
                            if (code == 1) {
                                callBackFunction.onCallBack(new BridgeData());
                            } else {
                                callBackFunction.onCallBack(new BridgeData().setFailedMsg(msg));
                            }
                        }
                    });
                }
                break;
            case "phoneBind":
                // A null param or a missing "gameInfo" object ends the request here with no reply
                // to JS.
                if (param != null) {
                    String captcha = param.optString("captcha");
                    String phone = param.optString("phone");
                    JSONObject gameInfo = param.optJSONObject("gameInfo");
                    if (gameInfo != null) {
                        EaglePlatform.getInstance().bindMobile(captcha, phone, gameInfo.toString(), new EagleBindMobileListener() {
                            @Override
                            public void onResult(int code, String msg) {
                                if (code == 1) {
                                    callBackFunction.onCallBack(new BridgeData());
                                } else {
                                    callBackFunction.onCallBack(new BridgeData().setFailedMsg(msg));
                                }
                            }
                        });
                    }
                }
                break;
            case "getOsInfo":
                try {
                    // The device JSON is extended with channel and app fields, with numeric values
                    // turned into strings by concatenation, plus the stored "userIdKey" value. A
                    // JSONException means no reply.
                    JSONObject osInfo = DeviceUtil.createDeviceJSON(getActivity());
                    osInfo.put("c", "" + EagleSDK.getInstance().getCurrChannel());
                    osInfo.put("sc", "" + EagleSDK.getInstance().getSubChannel());
                    osInfo.put("extc", EagleSDK.getInstance().getExtChannel());
                    osInfo.put("appid", "" + EagleSDK.getInstance().getAppID());
                    osInfo.put("chnuid", StoreUtils.getString("userIdKey"));
                    Log.e("EagleSDK-Shell", "getOsInfo " + osInfo.toString());
                    // The raw JSONObject is returned here rather than a BridgeData.
                    callBackFunction.onCallBack(osInfo);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
                break;
            case "getPlayerAntiAddictionInfo":
                EaglePlatform.getInstance().getPlayerAntiAddictionInfo(new EagleAntiAddictionListener() {
                    @Override
                    public void onResult(EagleAntiAddictionInfo antiAddictionInfo) {
                        // This stays null when the platform passes null, so that case is only
                        // logged and JS gets no reply.
                        JSONObject antiAddictionJson = null;
                        if (antiAddictionInfo != null) {
                            try {
                                antiAddictionJson = new JSONObject();
                                int antiAddictionState = antiAddictionInfo.getAntiAddictionState();
                                antiAddictionJson.put("antiAddictionState", antiAddictionState);
                                // Identity, age and a non-empty extInfo are added only when the
                                // state is 1. Any other state sends the state alone.
                                if (antiAddictionState == 1) {
                                    antiAddictionJson.put("identity", antiAddictionInfo.getIdentityPlate());
                                    antiAddictionJson.put("age", antiAddictionInfo.getPlayerAge());
                                    if(!TextUtils.isEmpty(antiAddictionInfo.getExtInfo())) {
                                        antiAddictionJson.put("extInfo", antiAddictionInfo.getExtInfo());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (antiAddictionJson == null) {
                            Log.e("EagleSDK-Shell", "some exception in getPlayerAntiAddictionInfo ");
                        } else {
                            callBackFunction.onCallBack(antiAddictionJson);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * A null param ends here with nothing sent; any exception while building params answers JS
     * with a failed pay.
     */
    private void pay(JSONObject jsonObject, final CallBackFunction callBackFunction) {
        if (jsonObject != null) {
            try {
                PayParams payParams = new PayParams();
                // A missing "money" becomes "0" through optInt, and the value is passed on as a
                // string.
                payParams.setMoney(jsonObject.optInt("money") + "");
                payParams.setCurrency(jsonObject.optString("currency"));
                payParams.setGameOrderID(jsonObject.optString("gameOrderId"));
                payParams.setPayNotifyUrl(jsonObject.optString("gameNotifyUrl"));
                payParams.setServerId(jsonObject.optString("serverId"));
                payParams.setServerName(jsonObject.optString("serverName"));
                payParams.setRoleId(jsonObject.optString("roleId"));
                payParams.setRoleName(jsonObject.optString("roleName"));
                // Throws NumberFormatException on a missing or non-numeric roleLevel, which fails
                // the whole payment via the catch below.
                payParams.setRoleLevel(Integer.parseInt(jsonObject.optString("roleLevel")));
                payParams.setProductId(jsonObject.optString("productId"));
                payParams.setProductName(jsonObject.optString("productName"));
                payParams.setProductDesc(jsonObject.optString("productDesc"));
                payParams.setGameName(CommonUtil.getAppName());
                payParams.setCoinNum(FormatUtils.parseInt(jsonObject.optString("moneynum"), 0));
                payParams.setVip(jsonObject.optString("vipLevel"));
                payParams.setExtension(jsonObject.optString("gameExtension"));
                // Each outcome maps to a reply: state 1 for success, 2 for cancel, 3 for unknown,
                // and onFailed uses the failed message.
                EaglePlatform.getInstance().pay(getActivity(), payParams, new EaglePayListener() {
                    @Override
                    public void onCancel() {
                        callBackFunction.onCallBack(new BridgeData().setState(2).setMsg("pay cancel"));
                    }

                    @Override
                    public void onFailed(String msg) {
                        callBackFunction.onCallBack(new BridgeData().setFailedMsg(msg));
                    }

                    @Override
                    public void onSuccess() {
                        callBackFunction.onCallBack(new BridgeData().setState(1).setMsg("pay success"));
                    }

                    @Override
                    public void onUnknown() {
                        callBackFunction.onCallBack(new BridgeData().setState(3).setMsg("pay unknown"));
                    }
                });
            } catch (Exception exception) {
                Log.e("EagleSDK-Shell", "pay exception:" + exception);
                if (callBackFunction != null)
                    callBackFunction.onCallBack(new BridgeData().setFailedMsg("pay exception:" + exception));
            }
        }
    }

    private void submitData(JSONObject gameInfo) {
        try {
            if (gameInfo != null) {
                UserExtraData userExtraData = new UserExtraData();
                // Bridge events map to data types: 1 to 2, 2 to 3, 3 to 4, 4 to 5, and 6 to 1. A
                // missing event (read as 0), 5 or any other value is logged and nothing is
                // submitted. For example, event 3 submits data type 4.
                int event = gameInfo.optInt("event", 0);
                switch (event) {
                    case 1:
                        userExtraData.setDataType(2);
                        break;
                    case 2:
                        userExtraData.setDataType(3);
                        break;
                    case 3:
                        userExtraData.setDataType(4);
                        break;
                    case 4:
                        userExtraData.setDataType(5);
                        break;
                    case 6:
                        userExtraData.setDataType(1);
                        break;
                    default:
                        Log.e("EagleSDK-Shell", "submitData exception: event is wrong");
                        return;
                }
                // A missing or non-numeric serverId throws here and is caught below, so nothing is
                // submitted and the previous mUserExtraData stays. roleLevel, unlike in pay, is
                // kept as a string.
                userExtraData.setServerID(Integer.parseInt(gameInfo.optString("serverId")));
                userExtraData.setServerName(gameInfo.optString("serverName"));
                userExtraData.setRoleID(gameInfo.optString("roleId"));
                userExtraData.setRoleName(gameInfo.optString("roleName"));
                userExtraData.setRoleLevel(gameInfo.optString("roleLevel"));

                // Without "ext" these fields keep UserExtraData's defaults. Inside "ext", missing
                // numbers read as 0 through optInt and optLong.
                JSONObject extObj = gameInfo.optJSONObject("ext");
                if (extObj != null) {
                    userExtraData.setVip(extObj.optString("vipLevel"));
                    userExtraData.setPower(extObj.optInt("gameRolePower") + "");
                    userExtraData.setRoleGender(extObj.optInt("gameRoleGender"));
                    userExtraData.setMoneyNum(extObj.optInt("moneynum"));
                    userExtraData.setRoleCreateTime(extObj.optLong("createTime"));
                    userExtraData.setRoleLevelUpTime(extObj.optLong("levelUpTime"));
                }

                // The data is stored before submitting so "exit" can send the same data again with
                // type 5.
                mUserExtraData = userExtraData;
                EaglePlatform.getInstance().submitExtraData(userExtraData);

            }
        } catch (NumberFormatException exception) {
            exception.printStackTrace();
            Log.e("EagleSDK-Shell", "submitData exception:" + exception);
        }
    }

    private void login() {
        // onLoginSuccess and onSwitchAccount send the same payload to "receiveLoginInfo", so JS
        // cannot tell them apart by the call name.
        EaglePlatform.getInstance().login(getActivity(), new EagleLoginListener() {
            @Override
            public void onLoginFail(String msg) {
                callJsFunction("receiveLoginInfo", new BridgeData().setFailedMsg(msg));
            }

            @Override
            public void onLoginSuccess(EagleToken token) {
                callJsFunction("receiveLoginInfo", getLoginData(token));
            }

            @Override
            public void onLogout() {
                callJsFunction("receiveLogout", new BridgeData().setState(1).setMsg("logout success"));
            }

            @Override
            public void onSwitchAccount(EagleToken token) {
                callJsFunction("receiveLoginInfo", getLoginData(token));
            }
        });
    }

    /**
     * Builds the state-1 "success" payload. Customer service availability comes from the platform
     * and the rest from the token, with the bind flag as "1" or "0" and the user id turned into a
     * string.
     */
    private BridgeData getLoginData(EagleToken token) {
        LoginData loginData = new LoginData();
        loginData.setCanShowKf(EaglePlatform.getInstance().isSupportMethod("service"));
        loginData.setCanShowPhoneBind(token.isOpenBindMobile());
        loginData.setUserId(token.getUserID() + "");
        loginData.setToken(token.getToken());
        loginData.setBindMobileState(token.isBindMobile() ? "1" : "0");
        BridgeData bridgeData = new BridgeData();
        bridgeData.setState(1).setMsg("success");
        return bridgeData.setData(loginData);
    }

    private void initSDK() {
        // getAndSet marks init as running and returns early only if an init is already running, so
        // a second trigger during init does not call the platform twice. From states 0, 2 or 3,
        // init runs again.
        if (initState.getAndSet(1) == 1) {
            return;
        }
        if (getActivity() == null) {
            Log.e("EagleSDK-Shell", "You must implements IAppPage in Your Activity first!!");
            return;
        }
        EaglePlatform.getInstance().init(getActivity(), new EagleInitListener() {
            @Override
            public void onFailed(String msg) {
                // The result is stored before sending so a JS "init" arriving later can still be
                // answered. State 3 lets the next request retry.
                initResult = new BridgeData().setFailedMsg(msg).toString();
                sendInitResult();
                initState.set(3);
            }

            @Override
            public void onSuccess() {
                // Success stores an empty BridgeData string. State 2 makes later "init" requests
                // replay it without initializing again.
                initResult = new BridgeData().toString();
                sendInitResult();
                initState.set(2);
            }
        });
    }

    private void sendInitResult() {
        // Sending needs both a waiting callback and a result, so whichever arrives second triggers
        // the send. Clearing the callback keeps one reply per request.
        if (mInitCallBackFunction != null && !TextUtils.isEmpty(initResult)) {
            mInitCallBackFunction.onCallBack(initResult);
            mInitCallBackFunction = null;
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        super.onStateChanged(source, event);
        // ON_CREATE starts init before JS asks; the other events are forwarded to the platform.
        switch (event) {
            case ON_CREATE:
                Log.i("EagleSDK-Shell", "Observer【onCreate】");
                initSDK();
                break;
            case ON_START:
                // lastEvent still holds the previous event here, so ON_START after ON_STOP also
                // sends onRestart, before onStart.
                if (Lifecycle.Event.ON_STOP == lastEvent) {
                    Log.i("EagleSDK-Shell", "Observer【onRestart】");
                    EaglePlatform.getInstance().onRestart();
                }
                Log.i("EagleSDK-Shell", "Observer【onStart】");
                EaglePlatform.getInstance().onStart();
                break;
            case ON_RESUME:
                Log.i("EagleSDK-Shell", "Observer【onResume】");
                EaglePlatform.getInstance().onResume();
                break;
            case ON_PAUSE:
                Log.i("EagleSDK-Shell", "Observer【onPause】");
                EaglePlatform.getInstance().onPause();
                break;
            case ON_STOP:
                Log.i("EagleSDK-Shell", "Observer【onStop】");
                EaglePlatform.getInstance().onStop();
                break;
            case ON_DESTROY:
                Log.i("EagleSDK-Shell", "Observer【onDestroy】");
                EaglePlatform.getInstance().onDestroy();
                break;
            case ON_ANY:
                Log.i("EagleSDK-Shell", "Observer【onAny】");
                break;
            default:
                Log.i("EagleSDK-Shell", "Observer【不存在的事件】");
                break;
        }
        // Updated last so the ON_START check above compares against the event before this one.
        lastEvent = event;
    }
}
