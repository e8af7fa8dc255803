package com.branefen.sdk.user.network;

/**
 * Hand-over of the WeChat auth code: the WeChat callback activity stores the code of a
 * "star_wx_login" answer here, and AccountInfoPresenterImpl takes it (and clears it) on resume.
 */
public class LoginFilter {

    public static String wxcode;
}
