// Stand-in for the com.doraemon.eg CheckUtils helper (doraemon common library): null/empty check.
package com.doraemon.eg;

public class CheckUtils {

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
