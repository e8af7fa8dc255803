// Stand-in for com.seldenix.doraemon.utils.FastClickUtil (seldenix doraemon library): click throttle.
package com.seldenix.doraemon.utils;

import android.os.SystemClock;

public class FastClickUtil {

    private static final long INTERVAL = 500;
    private static long lastClickTime = -1;

    /**
     * True when called again within the interval; every call restarts the interval.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime >= 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static synchronized void reset() {
        lastClickTime = -1;
    }
}
