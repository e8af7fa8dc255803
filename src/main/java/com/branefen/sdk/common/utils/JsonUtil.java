package com.branefen.sdk.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    /**
     * The bean, or null when the text is empty or not valid JSON for it.
     */
    public static <T> T parseObject(String json, Class<T> clazz) {
        if (CheckUtil.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            LogUtil.e("parse json fail: " + e);
            return null;
        }
    }
}
