// Stand-in for com.seldenix.doraemon.event.SDKEventBus (seldenix doraemon event bus): calls the
// @Subscribe(event = N) methods of registered objects on the main thread.
package com.seldenix.doraemon.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SDKEventBus {

    private static final SDKEventBus DEFAULT = new SDKEventBus();

    private final List<Object> subscribers = new ArrayList<>();

    public static SDKEventBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    /**
     * Calls every registered handler of the event with args: directly on the main thread, else
     * posted to the main looper.
     */
    public void post(final int event, final Object... args) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event, args);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dispatch(event, args);
                }
            });
        }
    }

    private void dispatch(int event, Object[] args) {
        List<Object> targets;
        synchronized (this) {
            targets = new ArrayList<>(subscribers);
        }
        for (Object target : targets) {
            synchronized (this) {
                // an earlier handler may have unregistered it
                if (!subscribers.contains(target)) {
                    continue;
                }
            }
            for (Method method : target.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                if (method.getParameterTypes().length != args.length) {
                    Log.e("SDKEventBus", "event " + event + ": " + method.getName() + " takes "
                            + method.getParameterTypes().length + " arguments, got " + args.length);
                    continue;
                }
                try {
                    method.setAccessible(true);
                    method.invoke(target, args);
                } catch (Exception e) {
                    Log.e("SDKEventBus", "event " + event + " handler " + method.getName() + " failed", e);
                }
            }
        }
    }
}
