package com.branefen.sdk.common.callback;

import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.utils.FloatWindowUtil;
import com.seldenix.component.mvp.model.LoginResult;
import com.seldenix.component.mvp.model.PaymentResult;
import com.seldenix.doraemon.event.SDKEventBus;

/**
 * Posts the channel's results to the SDKEventBus subscribers. Code 1 = success.
 */
public class SDKCallBackUtil {
    private static final int EVENT_LOGIN = 3;
    private static final int EVENT_PAY = 5;
    private static final int EVENT_LOGOUT = 6;
    private static final int EVENT_EXIT = 7;
    private static final int EVENT_BIND_CERTIFICATION = 9;
    private static final int EVENT_CERTIFICATION_INFO = 16;

    /**
     * data on success: JSON text {"uid","accessToken"}; otherwise the reason.
     */
    public static void onLoginResult(int code, String data) {
        SDKEventBus.getDefault().post(EVENT_LOGIN, new LoginResult(code, data));
    }

    public static void onLogoutSuccess() {
        UserManager.getInstance().logout();
        FloatWindowUtil.destroy();
        SDKEventBus.getDefault().post(EVENT_LOGOUT);
    }

    /**
     * code 1 paid, 2 cancelled, 0 failed.
     */
    public static void onPayResult(int code, String msg) {
        SDKEventBus.getDefault().post(EVENT_PAY, new PaymentResult(code, msg));
    }

    public static void onExitApp() {
        SDKEventBus.getDefault().post(EVENT_EXIT);
    }

    public static void onBindCertificationResult(int code, String msg) {
        SDKEventBus.getDefault().post(EVENT_BIND_CERTIFICATION, code, msg);
    }

    /**
     * msg on success: JSON text with age, identity, has_adult.
     */
    public static void onPlayerCertificationInfoResult(int code, String msg) {
        SDKEventBus.getDefault().post(EVENT_CERTIFICATION_INFO, code, msg);
    }
}
