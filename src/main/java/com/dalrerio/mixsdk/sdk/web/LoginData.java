/*
 * Holds the login result that EaglePlugin sends to JS and serializes it with a hand-built JSON
 * string. Its setters return this so they can be chained.
 */
package com.dalrerio.mixsdk.sdk.web;

/**
 * 登录成功后返回给Web端的数据结构
 */
public class LoginData {
   private String userId;       //用户id
   private String token;        //用户token
   private String bindMobileState;      //是否成功绑定手机
   private boolean canShowKf;           //是否显示客服
   private boolean canShowPhoneBind;    //是否需要弹出绑定手机界面

    public String getBindMobileState() {
        return bindMobileState;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isCanShowKf() {
        return canShowKf;
    }

    public boolean isCanShowPhoneBind() {
        return canShowPhoneBind;
    }

    public LoginData setBindMobileState(String bindMobileState) {
        this.bindMobileState = bindMobileState;
        return this;
    }

    public LoginData setCanShowKf(boolean canShowKf) {
        this.canShowKf = canShowKf;
        return this;
    }

    public LoginData setCanShowPhoneBind(boolean canShowPhoneBind) {
        this.canShowPhoneBind = canShowPhoneBind;
        return this;
    }

    public LoginData setToken(String token) {
        this.token = token;
        return this;
    }

    public LoginData setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    @Override
    public String toString() {
        // bindMobileState is written under the key "isBindMobile". Strings are quoted, so a null
        // value becomes the text "null" in quotes, while both booleans are written bare. Example:
        // userId "42", token "t", state "1", true, false gives {"userId":"42", "token":"t",
        // "isBindMobile":"1", "canShowKf":true, "canShowPhoneBind":false}.
        return "{"
                + "\"userId\":"
                + "\"" + userId + "\""
                + ", \"token\":"
                + "\"" + token + "\""
                + ", \"isBindMobile\":"
                + "\"" + bindMobileState + "\""
                + ", \"canShowKf\":"
                + canShowKf
                + ", \"canShowPhoneBind\":"
                + canShowPhoneBind
                + "}";
    }
}
