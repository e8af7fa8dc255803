package com.branefen.sdk.common.config;

import android.app.Activity;
import android.content.Context;

import com.branefen.sdk.common.utils.LogUtil;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Properties;

/**
 * Game configuration: assets/xgame.properties (loadConfig), the environment given to initSDK
 * (setEnvironment) and the game info the server sends (setGameInfo).
 */
public class SDKConfig {
    private static final String CONFIG_FILE = "xgame.properties";

    private static final Properties sGameConfig = new Properties();
    private static String sServerUrl;
    private static boolean sIsLandscape;
    private static String sQQCustomerNumber = "";
    private static String sQQGroupNumber = "";
    private static int sShareModeType;

    public static void loadConfig(Context context) {
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            Reader reader = new InputStreamReader(in, "UTF-8");
            Properties properties = new Properties();
            properties.load(reader);
            sGameConfig.clear();
            sGameConfig.putAll(properties);
        } catch (Exception e) {
            LogUtil.e("load " + CONFIG_FILE + " fail: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * The value from xgame.properties, "" when the key is missing.
     */
    public static String getGameConfig(String key) {
        return sGameConfig.getProperty(key, "").trim();
    }

    public static void setEnvironment(Activity activity, String ip, int gameId, boolean isLandscape) {
        sServerUrl = ip;
        sIsLandscape = isLandscape;
    }

    /**
     * The XSDK server base address given to setEnvironment.
     */
    public static String getServerUrl() {
        return sServerUrl;
    }

    public static boolean getIsLandscape() {
        return sIsLandscape;
    }

    public static void setGameInfo(String qqCustomerNumber, String qqGroupNumber, int shareModeType) {
        sQQCustomerNumber = qqCustomerNumber == null ? "" : qqCustomerNumber;
        sQQGroupNumber = qqGroupNumber == null ? "" : qqGroupNumber;
        sShareModeType = shareModeType;
    }

    public static String getQQCustomerNumber() {
        return sQQCustomerNumber;
    }

    public static String getQQGroupNumber() {
        return sQQGroupNumber;
    }

    /**
     * 2 = the invite page offers the invitation-code row.
     */
    public static int getShareModeType() {
        return sShareModeType;
    }
}
