package com.branefen.sdk.common.manager;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.utils.CacheUtils;
import com.branefen.sdk.common.utils.JsonUtil;

/**
 * The logged-in user (this session only) and the stored user (the last account saved, kept as
 * JSON in the SDK cache across starts). A login sets both to the same object.
 */
public class UserManager {
    private static final String KEY_USER = "xsdk_user";

    private static UserManager mInstance;

    private XUser mLoginUser;
    private XUser mUser;

    private UserManager() {
    }

    public static UserManager getInstance() {
        if (mInstance == null) {
            synchronized (UserManager.class) {
                if (mInstance == null) {
                    mInstance = new UserManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reads the stored user back; CacheUtils must be set up first.
     */
    public static void init(Context context) {
        UserManager manager = getInstance();
        manager.mUser = JsonUtil.parseObject(CacheUtils.getString(KEY_USER), XUser.class);
    }

    /**
     * The logged-in user, null when nobody is logged in.
     */
    public XUser getLoginUser() {
        return mLoginUser;
    }

    public void setLoginUser(XUser user) {
        mLoginUser = user;
    }

    /**
     * The stored user, null before the first login.
     */
    public XUser getUser() {
        return mUser;
    }

    public void saveUser(XUser user) {
        mUser = user;
        CacheUtils.putString(KEY_USER, user == null ? null : JSON.toJSONString(user));
    }

    public void logout() {
        mLoginUser = null;
    }

    /**
     * The session ends with the game; the stored user stays.
     */
    public void exitGame() {
        mLoginUser = null;
    }
}
