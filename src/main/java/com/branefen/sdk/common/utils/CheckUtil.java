package com.branefen.sdk.common.utils;

public class CheckUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when any of the texts is null or empty.
     */
    public static boolean checkTextEmpty(String... texts) {
        if (texts == null) {
            return true;
        }
        for (String text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
