package com.dalrerio.mixsdk.sdk;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SDK parameters shipped in assets/eagle_sdk_params.properties.
 */
public class SDKParams {
    private final Map<String, String> values = new HashMap<String, String>();

    public SDKParams(Properties properties) {
        for (String key : properties.stringPropertyNames()) {
            values.put(key, properties.getProperty(key).trim());
        }
    }

    /**
     * null for a missing key.
     */
    public String getString(String key) {
        return values.get(key);
    }

    /**
     * 0 for a missing or non-numeric value.
     */
    public int getInt(String key) {
        String value = values.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getBoolean(String key) {
        return "true".equalsIgnoreCase(values.get(key));
    }

    /**
     * Changes a value at run time (tests point the servers elsewhere with it).
     */
    public void put(String key, String value) {
        values.put(key, value);
    }
}
