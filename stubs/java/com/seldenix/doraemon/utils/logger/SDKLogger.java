// Stand-in for the logger of com.seldenix.doraemon.utils.logger (seldenix doraemon library):
// printf-style messages to android.util.Log.
package com.seldenix.doraemon.utils.logger;

import android.util.Log;

public class SDKLogger {

    private final String tag;
    private final boolean debug;

    SDKLogger(String tag, boolean debug) {
        this.tag = tag;
        this.debug = debug;
    }

    public void e(String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    /**
     * Info messages are written only in debug mode.
     */
    public void i(String msg, Object... args) {
        if (debug) {
            Log.i(tag, format(msg, args));
        }
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(msg) : String.format(msg, args);
    }
}
