package com.seldenix.component.mvp.presenter.login;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.callback.SDKCallBackUtil;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.user.network.UserNetwork;
import com.seldenix.component.core.manager.UserHistoryDbManager;

/**
 * Login flows. A successful login becomes the logged-in and stored user, goes into the history
 * and is reported as event 3 with {"uid","accessToken"}.
 */
public class LoginPresenterControl {

    /**
     * Silent visitor login; the result goes out only as event 3.
     */
    public static void visitorLogin() {
        UserNetwork.getInstance().doVisitorLogin(new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String message) {
                onLoginSuccess(json.toJavaObject(XUser.class));
            }

            @Override
            public void onFail(String message, int code) {
                SDKCallBackUtil.onLoginResult(0, message);
            }
        });
    }

    /**
     * Account login (a first login makes the account). A failure goes only to the listener, so
     * the login screen can show it and stay.
     */
    public static void accountLogin(String account, String password, final GameSDKListener listener) {
        UserNetwork.getInstance().doAccountLogin(account, password, new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String message) {
                onLoginSuccess(json.toJavaObject(XUser.class));
                listener.onSuc(json, message);
            }

            @Override
            public void onFail(String message, int code) {
                listener.onFail(message, code);
            }
        });
    }

    public static void loginCancelled() {
        SDKCallBackUtil.onLoginResult(0, "login cancel");
    }

    private static void onLoginSuccess(XUser user) {
        UserManager.getInstance().setLoginUser(user);
        UserManager.getInstance().saveUser(user);
        UserHistoryDbManager.getInstance().saveLoginUser(user);
        JSONObject data = new JSONObject();
        data.put("uid", user.getUid());
        data.put("accessToken", user.getStarToken());
        SDKCallBackUtil.onLoginResult(1, data.toJSONString());
    }
}
