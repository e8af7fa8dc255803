package com.dalrerio.mixsdk.sdk.web.util;

public class FormatUtils {
    /**
     * Returns def for null, empty or non-numeric text.
     */
    public static int parseInt(String value, int def) {
        if (value == null) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
