package com.branefen.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Watches the game main activity: when it is destroyed, the float window that sits on it is
 * released and the watch ends.
 */
public class ActivityUtil {
    private static Application sApplication;
    private static Application.ActivityLifecycleCallbacks sCallbacks;

    public static void init(final Activity gameActivity) {
        stop();
        sApplication = gameActivity.getApplication();
        sCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == gameActivity) {
                    FloatWindowUtil.destroy();
                    stop();
                }
            }
        };
        sApplication.registerActivityLifecycleCallbacks(sCallbacks);
    }

    private static void stop() {
        if (sApplication != null && sCallbacks != null) {
            sApplication.unregisterActivityLifecycleCallbacks(sCallbacks);
        }
        sApplication = null;
        sCallbacks = null;
    }
}
