// Stand-in for com.seldenix.doraemon.utils.logger.SDKLoggerUtil (seldenix doraemon library).
package com.seldenix.doraemon.utils.logger;

public class SDKLoggerUtil {

    private static SDKLogger logger = new SDKLogger("xsdk", false);

    public static void setLoggerInfo(boolean debug, String tag) {
        logger = new SDKLogger(tag, debug);
    }

    public static SDKLogger getLogger() {
        return logger;
    }
}
