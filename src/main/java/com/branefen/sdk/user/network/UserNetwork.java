package com.branefen.sdk.user.network;

import com.alibaba.fastjson.JSONObject;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.config.SDKConfig;
import com.branefen.sdk.common.manager.UserManager;
import com.branefen.sdk.common.sdk.GameSDKListener;
import com.branefen.sdk.common.utils.LogUtil;
import com.seldenix.component.bean.RoleInfo;
import com.seldenix.component.core.base.BaseNetworkPresenter;
import com.seldenix.component.core.manager.NetWorkManager;
import com.seldenix.component.mvp.model.TaskBonusResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls of the XSDK server (paths below SDKConfig.getServerUrl()). Every request carries the game
 * id and, once somebody is logged in, the user's uid and star token. Listener callbacks run on the
 * main thread with the answer's "data" object and message.
 */
public class UserNetwork extends BaseNetworkPresenter {

    private static volatile UserNetwork mInstance;

    private UserNetwork() {
    }

    public static UserNetwork getInstance() {
        if (mInstance == null) {
            synchronized (UserNetwork.class) {
                if (mInstance == null) {
                    mInstance = new UserNetwork();
                }
            }
        }
        return mInstance;
    }

    private Map<String, String> baseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", SDKConfig.getGameConfig("xGameID"));
        XUser user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            params.put("uid", user.getUid());
            params.put("token", user.getStarToken());
        }
        return params;
    }

    /**
     * Role-scoped params; the cached role's name, server name, level and creation time go along when
     * it is the role asked for, so the server knows the role as the game reported it.
     */
    private Map<String, String> roleParams(String serverId, String roleId) {
        Map<String, String> params = baseParams();
        params.put("server_id", serverId);
        params.put("role_id", roleId);
        XUser user = UserManager.getInstance().getUser();
        RoleInfo role = user == null ? null : user.getRoleInfo();
        if (role != null && serverId != null && serverId.equals(role.getServerID())
                && roleId != null && roleId.equals(role.getRoleID())) {
            params.put("role_name", role.getRoleName());
            params.put("server_name", role.getServerName());
            params.put("role_level", role.getRoleLevel());
            params.put("role_create_time", role.getRoleCreateTime());
        }
        return params;
    }

    private void get(String path, Map<String, String> params, GameSDKListener listener) {
        NetWorkManager.getInstance().doGetRequest(path, params, null, getOKHttpCallbackListener(listener));
    }

    private void post(String path, Map<String, String> params, GameSDKListener listener) {
        NetWorkManager.getInstance().doPostRequest(path, params, null, getOKHttpCallbackListener(listener));
    }

    // ---- account ----

    /**
     * data = the user object; the server makes the account on its first login.
     */
    public void doAccountLogin(String account, String password, GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("account", account);
        params.put("password", password);
        post("user/login", params, listener);
    }

    /**
     * data = a visitor's user object (visitorModel true).
     */
    public void doVisitorLogin(GameSDKListener listener) {
        post("user/visitor", baseParams(), listener);
    }

    /**
     * data = the logged-in user's object, without the star token.
     */
    public void getUserInfo(GameSDKListener listener) {
        get("user/info", baseParams(), listener);
    }

    /**
     * data {idcard_status:1}.
     */
    public void doRealName(String realName, String idNumber, GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("real_name", realName);
        params.put("card_no", idNumber);
        post("user/realName", params, listener);
    }

    /**
     * oldPassword is checked only when the account has a password.
     */
    public void doSetPassword(String oldPassword, String newPassword, GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("old_password", oldPassword);
        params.put("new_password", newPassword);
        post("user/setPassword", params, listener);
    }

    public void doSendPhoneCode(String phone, GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        post("user/sendPhoneCode", params, listener);
    }

    public void doBindPhone(String phone, String code, GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("phone", phone);
        params.put("code", code);
        post("user/bindPhone", params, listener);
    }

    /**
     * Binds WeChat with the auth code of a SendAuth answer; data {nickname, avatar}.
     */
    public void bindWeiXin(String code, GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("code", code);
        post("user/bindWeiXin", params, listener);
    }

    /**
     * data {app_name, app_code, bind_code}: the official account to follow and the code to send it.
     */
    public void doGetBindWeChatInfo(GameSDKListener listener) {
        get("user/bindWeChatInfo", baseParams(), listener);
    }

    /**
     * data {user_amount}: the red-packet balance in yuan as text.
     */
    public void doGetUserAmount(GameSDKListener listener) {
        get("user/amount", baseParams(), listener);
    }

    /**
     * data {age, identity, has_adult} for a real-named user, {} otherwise.
     */
    public void getPlayerCertificationInfo(GameSDKListener listener) {
        get("user/certificationInfo", baseParams(), listener);
    }

    /**
     * Fills SDKConfig's QQ numbers and share mode; a failure only logs.
     */
    public void getGameInfo() {
        get("game/info", baseParams(), new GameSDKListener() {
            @Override
            public void onSuc(JSONObject json, String message) {
                SDKConfig.setGameInfo(json.getString("qq_customer_number"),
                        json.getString("qq_group_number"), json.getIntValue("share_mode_type"));
            }

            @Override
            public void onFail(String message, int code) {
                LogUtil.e("get game info fail: " + code + " " + message);
            }
        });
    }

    // ---- red packets ----

    /**
     * serverId and roleId may be ""; data: role fields, prize, task_type list, activity_rules.
     */
    public void doGetRoleInfo(String serverId, String roleId, GameSDKListener listener) {
        get("redpkg/roleInfo", roleParams(serverId, roleId), listener);
    }

    /**
     * data {list}: the tasks of one type with their states for this role.
     */
    public void doGetRedPkgTaskListData(String serverId, int type, String roleId, GameSDKListener listener) {
        Map<String, String> params = roleParams(serverId, roleId);
        params.put("type", String.valueOf(type));
        get("redpkg/taskList", params, listener);
    }

    /**
     * Claims a task's bonus; data {amount (hundredths), task_id, task_name, type}. The task is
     * handed back as args[0] on success and failure.
     */
    public void doGetReceiverBonus(String serverId, TaskBonusResult item, String roleId,
                                   com.seldenix.component.core.api.GameSDKListener listener) {
        Map<String, String> params = roleParams(serverId, roleId);
        params.put("task_id", item.getTask_id());
        params.put("type", String.valueOf(item.getType()));
        NetWorkManager.getInstance().doPostRequest("redpkg/receive", params, item, getOKHttpCallbackListener(listener));
    }

    /**
     * data {list}: the user's red-packet records, newest first.
     */
    public void doGetRedPkgDetailData(GameSDKListener listener) {
        get("redpkg/records", baseParams(), listener);
    }

    // ---- withdraw ----

    /**
     * data {gear_list, remark}.
     */
    public void doGetWithdrawSettingsInfo(GameSDKListener listener) {
        get("withdraw/settings", baseParams(), listener);
    }

    /**
     * amount in hundredths of a yuan; data {amount, withdraw_id}. The amount is handed back as
     * args[0] on success and failure.
     */
    public void doWithdrawAmount(String serverId, int amount, String roleId,
                                 com.seldenix.component.core.api.GameSDKListener listener) {
        Map<String, String> params = roleParams(serverId, roleId);
        params.put("amount", String.valueOf(amount));
        NetWorkManager.getInstance().doPostRequest("withdraw/apply", params, amount, getOKHttpCallbackListener(listener));
    }

    // ---- invite ----

    /**
     * data {share_link, invite_code, share_content, share_activity_rules}.
     */
    public void doGetShareContent(GameSDKListener listener) {
        get("share/content", baseParams(), listener);
    }

    /**
     * Binds the inviter's code; the code is handed back as args[0] on success and failure.
     */
    public void doBindInviteCodeBind(String inviteCode, com.seldenix.component.core.api.GameSDKListener listener) {
        Map<String, String> params = baseParams();
        params.put("invite_code", inviteCode);
        NetWorkManager.getInstance().doPostRequest("share/bindInviteCode", params, inviteCode, getOKHttpCallbackListener(listener));
    }
}
