/*
 * Connects a channel login, payment and real-name certification service to EagleSDK. Public
 * methods send requests to XsdkApi, and results come back on the @Subscribe event handlers, which
 * turn them into EagleSDK result codes or listener calls. The single instance registers with the
 * event bus when first built, so getInstance must run before any event can be handled. Two fields
 * link requests to later events: switchAccount, set by login and read when the login result
 * arrives, and mCertificationListener, set by getPlayerCertificationInfo and cleared by login and
 * logout.
 */
package com.dalrerio.mixsdk.sdk;

import com.dalrerio.mixsdk.sdk.base.BaseChannelSDK;
import com.dalrerio.mixsdk.sdk.listeners.EagleCertificationInfoListener;
import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.LogUtil;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.core.api.XsdkApi;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.component.mvp.model.PaymentResult;
import com.seldenix.doraemon.event.SDKEventBus;
import com.seldenix.doraemon.event.Subscribe;
import com.seldenix.doraemon.utils.logger.SDKLoggerUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StarSDK extends BaseChannelSDK {
    private static StarSDK instance;

    /**
     * Null means no certification query is waiting. Every delivery path checks it first, so
     * results that arrive after login or logout has cleared it are dropped.
     */
    private EagleCertificationInfoListener mCertificationListener;

    private StarSDK() {
        SDKEventBus.getDefault().register(this);
        EagleSDK.getInstance().setActivityCallback(this);
    }

    public static StarSDK getInstance() {
        if (instance == null) {
            instance = new StarSDK();
        }
        return instance;
    }

    /**
     * Only the exact string "true" in X_SILENT_LOGIN enables visitor login, and only "landscape"
     * in Game_Orientation passes true. Init success is reported as soon as the init call returns.
     */
    public void initSDK() {
        SDKParams sdkParams= EagleSDK.getInstance().getSDKParams();
        //设置游客
        XsdkApi.getInstance().setIsVisitorLogin("true".equals(sdkParams.getString("X_SILENT_LOGIN")));
        //初始化
        XsdkApi.getInstance().initSDK(EagleSDK.getInstance().getContext(),
                sdkParams.getString("IP"), sdkParams.getInt("xGameID"),
                "landscape".equals(sdkParams.getString("Game_Orientation")));//竖屏 portrait  横屏  landscape

        EagleSDK.getInstance().onResult(EagleSDK.CODE_INIT_SUCCESS, "init success");
        ToastUtil.logd("初始化成功");
    }

    @Subscribe(event = 3)
    public void onReceiverLoginResult(LoginResult loginResult) {
        // Code 1 counts as success and its data is parsed as JSON. Any other code reports a login
        // failure carrying the raw data. A parse error on success is only printed, so EagleSDK
        // then receives neither result.
        switch (loginResult.getResultCode()) {
            case 1:
                ToastUtil.logd("login success；" + loginResult.getData());
                try {
                    JSONObject loginObject = new JSONObject(loginResult.getData());
                    onLoginResult(loginObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                ToastUtil.logd("login failed." + loginResult.getData());
                EagleSDK.getInstance().onResult(EagleSDK.CODE_LOGIN_FAIL, loginResult.getData());
                break;
        }
    }


    @Subscribe(event = 6)
    public void onLogoutResult() {
        ToastUtil.logd("注销成功");
        EagleSDK.getInstance().onLogout();
    }

    @Subscribe(event = 7)
    public void onExitApp() {
        SDKLoggerUtil.getLogger().i("退出应用");
        EagleSDK.getInstance().exitGame();
    }

    @Subscribe(event = 5)
    public void onPaymentResult(PaymentResult paymentResult) {
        // Code 1 maps to pay success and 2 to pay cancel; every other code is reported as a pay
        // failure.
        switch (paymentResult.getResultCode()) {
            case 1:
                ToastUtil.logd("支付成功");
                EagleSDK.getInstance().onResult(EagleSDK.CODE_PAY_SUCCESS, "pay success");
                break;
            case 2:
                ToastUtil.logd("支付取消");
                EagleSDK.getInstance().onResult(EagleSDK.CODE_PAY_CANCEL, "pay canel.");
                break;
            default:
                ToastUtil.logd("支付失败");
                EagleSDK.getInstance().onResult(EagleSDK.CODE_PAY_FAIL, "pay failed.");
                break;
        }
    }

    @Subscribe(event = 9)
    public void onBindCertificationResult(int resultCode, String resultMessage) {
        // On success a new certification query is made only when a listener is waiting. On failure
        // the waiting listener, if any, gets the default info.
        switch (resultCode) {
            case 1:
                LogUtil.d("实名认证绑定成功");
                if (mCertificationListener != null) {
                    XsdkApi.getInstance().doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
                }
                break;
            default:
                LogUtil.d("实名认证绑定失败" + resultMessage);
                callbackDefaultCertificationInfo();
                break;
        }
    }

    @Subscribe(event = 16)
    public void onPlayerCertificationInfoResult(int resultCode, String resultMessage) {
        XUser user = UserManager.getInstance().getUser();
        // Falls back to the default info unless there is a current user in visitor model and the
        // code is 1. A JSON parse error falls back the same way.
        if (user == null || !user.isVisitorModel() || resultCode != 1) {
            LogUtil.d("实名认证信息查询失败：" + resultMessage);
            callbackDefaultCertificationInfo();
            return;
        }
        try {
            LogUtil.d("实名认证信息回调成功：" + resultMessage);
            certificationConfig(new JSONObject(resultMessage));
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtil.d("实名认证信息查询失败：" + resultMessage);
            callbackDefaultCertificationInfo();
        }
    }


    /**
     * In visitor login mode the service gets login mode 3 and switchAccount is left as it was.
     * Otherwise the flag records the request, and mode 2 is used for a switch and 1 for a normal
     * login.
     */
    public void login(boolean switchAccount) {
        if (mCertificationListener != null) {
            mCertificationListener = null;
        }
        if(XsdkApi.getInstance().mIsVisitorLogin){
            XsdkApi.getInstance().doLogin(EagleSDK.getInstance().getContext(), 3);
        }else {
            this.switchAccount = switchAccount;
            XsdkApi.getInstance().doLogin(EagleSDK.getInstance().getContext(), switchAccount ? 2 : 1);
        }

    }

    public void logout() {
        if (mCertificationListener != null) {
            mCertificationListener = null;
        }
        ToastUtil.logd("登出");
        XsdkApi.getInstance().doLogout();

    }

    public void exitSDK() {
        ToastUtil.logd("退出");
        XsdkApi.getInstance().doExit(EagleSDK.getInstance().getContext());
    }

    /**
     * Copies the order fields into the keys the payment call expects, with cp_extension always
     * empty. Any exception while building the map or calling doPayment is reported at once as a
     * pay failure.
     */
    public void pay(PayParams payParams) {
        ToastUtil.logd("支付");
        try {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("product_id", payParams.getProductId());
            params.put("product_name", payParams.getProductName());
            params.put("cp_order_id", payParams.getOrderID());
            params.put("product_price", payParams.getMoney());
            params.put("game_server_name", payParams.getServerName());
            params.put("game_player_name", payParams.getRoleName());
            params.put("pay_notify_url", payParams.getPayNotifyUrl());
            params.put("cp_extension", "");
            params.put("game_server_id", payParams.getServerId());
            params.put("game_player_id", payParams.getRoleId());
            params.put("currency", payParams.getCurrency());
            XsdkApi.getInstance().doPayment(EagleSDK.getInstance().getContext(), params);
        } catch (Exception e) {
            ToastUtil.logd("支付失败");
            EagleSDK.getInstance().onResult(EagleSDK.CODE_PAY_FAIL, "pay failed");
            e.printStackTrace();
        }

    }

    public boolean showAccountCenter() {

        XsdkApi.getInstance().doOpenUserCenter(EagleSDK.getInstance().getContext());

        // True when a user is logged in.
        return UserManager.getInstance().getLoginUser() != null;
    }


    public void submitExtraData(UserExtraData userExtraData) {
        // Only data type 3 submits the enter-game event and then the role info; null or any other
        // type is ignored.
        if (userExtraData == null || userExtraData.getDataType() != 3) {
            return;
        }
        XsdkApi.getInstance().doSubmitEnterGameEvent();

        trackRoleEvent(userExtraData);

    }


    private void trackRoleEvent(UserExtraData userExtraData) {
        try {
            RoleInfo roleInfoObj = new RoleInfo();
            // new Date reads the create time as milliseconds since the epoch, formatted in the
            // default time zone; for example 0 gives 1970-01-01 00:00:00 when that zone is UTC.
            String creatTimeForm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(userExtraData.getRoleCreateTime()));
            roleInfoObj.setRoleCreateTime(creatTimeForm);
            //服务器名称，这里请确保参数不为空，大小写区分
            roleInfoObj.setServerName(userExtraData.getServerName());
            //服务器id，这里请确保参数不为空，大小写区分
            roleInfoObj.setServerID("" + userExtraData.getServerID());
            //角色id，这里请确保参数不为空，大小写区分
            roleInfoObj.setRoleID(userExtraData.getRoleID());
            //角色名称，这里请确保参数不为空，大小写区分
            roleInfoObj.setRoleName(userExtraData.getRoleName());
            //角色等级，这里请确保参数不为空，大小写区分
            roleInfoObj.setRoleLevel(userExtraData.getRoleLevel());

            XsdkApi.getInstance().doSubmitRoleInfo(roleInfoObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The listener is stored before the query so the result handlers can deliver to it; a later
     * call replaces any earlier listener.
     */
    public void getPlayerCertificationInfo(EagleCertificationInfoListener listener) {
        this.mCertificationListener = listener;
        XsdkApi.getInstance().doGetPlayerCertificationInfo(EagleSDK.getInstance().getContext());
    }

    /**
     * Renames accessToken and uid to access_token and uid, with optString giving an empty string
     * for a missing field. For example {"accessToken":"t","uid":"7"} becomes
     * {"access_token":"t","uid":"7"}. The switchAccount flag picks switch-account or login
     * delivery.
     */
    private void onLoginResult(JSONObject jsonObject) {
        try {
            JSONObject loginObj = new JSONObject();
            loginObj.put("access_token", jsonObject.optString("accessToken"));
            loginObj.put("uid", jsonObject.optString("uid"));
            if (switchAccount) {
                EagleSDK.getInstance().onSwitchAccount(loginObj.toString());
            } else {
                EagleSDK.getInstance().onLoginResult(loginObj.toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset after every delivery attempt, so the next plain login is not treated as a switch.
        switchAccount = false;
    }

    private void certificationConfig(JSONObject jsonObject) {
        // has_adult decides the outcome. Missing (-1) gives certification 0 with age as sent. 0
        // gives certification 1 and age 17 if absent, and 1 gives certification 1 and age 18 if
        // absent. Any other value leaves certification at -1. Example: {"has_adult":1} yields
        // certification 1, age 18 and an empty identity.
        int age = jsonObject.optInt("age", -1);
        String identity = jsonObject.optString("identity");
        int hasAdult = jsonObject.optInt("has_adult", -1);

        int isCertification = -1;

        if (hasAdult == -1) {
            isCertification = 0;
        } else if (hasAdult == 0) {
            isCertification = 1;
            if (age == -1) {
                age = 17;
            }
        } else if (hasAdult == 1) {
            isCertification = 1;
            if (age == -1) {
                age = 18;
            }
        }

        if (mCertificationListener != null) {
            mCertificationListener.onResult(new EagleCertificationInfo(isCertification, age, identity, ""));
        }
    }

    private void callbackDefaultCertificationInfo() {
        if (mCertificationListener != null) {
            LogUtil.d("callback default certification info");
            mCertificationListener.onResult(new EagleCertificationInfo());
        }
    }

    /**
     * Each lifecycle method informs the service before calling the base class.
     */
    @Override
    public void onResume() {
        LogUtil.e("onResume");
        XsdkApi.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onPause() {
        LogUtil.e("onPause");
        XsdkApi.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtil.e("onDestroy");
        XsdkApi.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Only non-visitor login sets it, and onLoginResult reads and clears it; false means a result
     * is delivered as a normal login.
     */
    private boolean switchAccount=false;
}
