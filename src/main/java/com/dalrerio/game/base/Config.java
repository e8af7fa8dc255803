/*
 * Lazy singleton whose getString reads a key from the SDK params on every call, turning null or
 * empty values into an empty string.
 */
package com.dalrerio.game.base;

import android.text.TextUtils;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.SDKParams;

public class Config {
    private Config(){}
    private static class SingletonHolder{
        public static Config instance=new Config();
    }
    public static Config getConfig(){
        return SingletonHolder.instance;
    }

    public String getString(String key){
        SDKParams params= EagleSDK.getInstance().getSDKParams();
        String val= params.getString(key);
        return TextUtils.isEmpty(val)?"":val;
    }
}
