/*
 * Login result of the platform: the user id and token that EaglePlatform sends with every
 * bind-mobile request, plus two mobile-binding flags.
 */
package com.dalrerio.mixsdk.sdk.verify;

/**
 * The platform's answer to a verified channel login.
 */
public class EagleToken {
    private int userID;
    private String token;
    private boolean bindMobile;
    private boolean openBindMobile;

    /**
     * All four values are fixed here, since the class has no setters.
     */
    public EagleToken(int userID, String token, boolean bindMobile, boolean openBindMobile) {
        this.userID = userID;
        this.token = token;
        this.bindMobile = bindMobile;
        this.openBindMobile = openBindMobile;
    }

    public int getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public boolean isOpenBindMobile() {
        return openBindMobile;
    }
}
