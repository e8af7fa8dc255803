/*
 * Holds the relative path used for the device analytics report.
 */
package com.dalrerio.mixsdk.sdk.plugin.toutiao.http;

public class Urls {

    /**
     * 设备上报的地址
     */
    public final static String ANALYTICS_URL = "feed/media/";


}
