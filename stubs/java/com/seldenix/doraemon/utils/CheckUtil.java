// Stand-in for com.seldenix.doraemon.utils.CheckUtil (seldenix doraemon library): text checks.
package com.seldenix.doraemon.utils;

public class CheckUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True when any of the texts is null or empty.
     */
    public static boolean checkTextEmpty(String... texts) {
        for (String text : texts) {
            if (isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
