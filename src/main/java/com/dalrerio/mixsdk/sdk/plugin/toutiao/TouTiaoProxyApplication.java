/*
 * Starts the ByteDance AppLog SDK when the host application is created, using the app id, domain
 * choice and debug and play-session flags from the SDK parameters. The device info that AppLog
 * returns is saved in the TTiaoPlugin store. A ListenerEvent is then registered so that the
 * init-success report can later read that saved info.
 */
package com.dalrerio.mixsdk.sdk.plugin.toutiao;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.doraemon.util.SPUtils;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.IApplicationListener;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.event.ListenerEvent;
import com.ralnerex.star.utils.CheckUtils;

import org.json.JSONObject;

public class TouTiaoProxyApplication implements IApplicationListener {

    @Override
    public void onProxyAttachBaseContext(Context base) {

    }

    @Override
    public void onProxyCreate() {
        Application app = EagleSDK.getInstance().getApplication();
        if (app != null) {
            try {
                SDKParams params = EagleSDK.getInstance().getSDKParams();
                String appID = params.getString("TT_APPID");
                // Nothing is initialised and no listener is registered when TT_APPID is empty; any
                // exception during setup is only printed.
                if (!CheckUtils.isNullOrEmpty(appID)) {
                    Log.w("EagleSDK_Plugin", "begin init TouTiao idot sdk");
                    InitConfig config = new InitConfig(appID, EagleSDK.getInstance().getCurrChannel() + "");
                    setUriConfig(params, config);
                    AppLog.setEnableLog(params.getBoolean("TT_DEBUG_MODEL"));
                    config.setEnablePlay(params.getBoolean("TT_PLAY_SESSION"));
                    AppLog.init(app, config, new AppLog.OnAppLogListener() {
                        @Override
                        public void onResult(JSONObject jsonObject) {
                            if (jsonObject != null) {
                                // Only a non-null result is stored; ListenerEvent later sends this
                                // string as eagle_more.
                                SPUtils.getInstance("TTiaoPlugin").put("ttiao_device_info", jsonObject.toString());
                            }
                        }
                    });
                    Log.w("EagleSDK_Plugin", "TouTiao idot sdk init end");
                    // Registered after AppLog.init, so the report listener is only added when
                    // tracking was configured.
                    EagleSDK.getInstance().register(new ListenerEvent());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setUriConfig(SDKParams params, InitConfig config) {
        //配置生产域名
        int area = params.getInt("TT_DOMAIN");
        int iArea = 0;
        // Maps TT_DOMAIN 1, 2 and 3 to URI configs 0, 1 and 2; any other value falls back to 0,
        // the same as 1.
        switch (area) {
            case 1:
                iArea = 0;
                break;
            case 2:
                iArea = 1;
                break;
            case 3:
                iArea = 2;
                break;
        }
        config.setUriConfig(iArea);
    }

    @Override
    public void onProxyConfigurationChanged(Configuration configuration) {

    }

    @Override
    public void onProxyTerminate() {

    }
}
