// Stand-in for com.seldenix.doraemon.utils.ContextUtil (seldenix doraemon library): global
// application, game main activity and current activity.
package com.seldenix.doraemon.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ContextUtil {

    private static final ContextUtil INSTANCE = new ContextUtil();

    private Application application;
    private Activity gameMainActivity;
    private Activity currentActivity;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            currentActivity = activity;
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = activity;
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
            if (currentActivity == activity) {
                currentActivity = null;
            }
            if (gameMainActivity == activity) {
                gameMainActivity = null;
            }
        }
    };

    public static ContextUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void setApplication(Application app) {
        if (application == app) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        application = app;
        if (app != null) {
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    /**
     * The application given to setApplication, else the process's current application.
     */
    public Application getApplication() {
        if (application != null) {
            return application;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public void setGameMainActivity(Activity activity) {
        gameMainActivity = activity;
    }

    /**
     * The last created or resumed activity that is still alive, else the game main activity.
     */
    public Activity getActivity() {
        Activity activity = currentActivity;
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return gameMainActivity;
    }
}
