// Stand-in for com.ralnerex.star.utils.CheckUtils (star tracking library): null/empty check.
package com.ralnerex.star.utils;

public class CheckUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
