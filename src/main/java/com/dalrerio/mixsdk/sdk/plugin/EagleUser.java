package com.dalrerio.mixsdk.sdk.plugin;

import com.dalrerio.mixsdk.sdk.StarSDK;
import com.dalrerio.mixsdk.sdk.UserExtraData;

/**
 * User side of the platform: keeps the last submitted role data and says which optional user
 * calls the channel supports.
 */
public class EagleUser {
    private static EagleUser instance;

    private UserExtraData userExtraData;

    private EagleUser() {
    }

    public static synchronized EagleUser getInstance() {
        if (instance == null) {
            instance = new EagleUser();
        }
        return instance;
    }

    /**
     * The channel (StarSDK) supports logout; nothing else is optional.
     */
    public boolean isSupport(String method) {
        return "logout".equals(method);
    }

    public void submitExtraData(UserExtraData data) {
        this.userExtraData = data;
        StarSDK.getInstance().submitExtraData(data);
    }

    /**
     * Last submitted role data; null before the first submit.
     */
    public UserExtraData getUserExtraData() {
        return userExtraData;
    }
}
