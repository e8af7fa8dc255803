/*
 * Host page abstraction: it exposes its activity, adds and removes lifecycle observers, and starts
 * activities with or without a result.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Intent;

public interface IAppPage {
    void addLifeCycleObserve(LifecycleObserver observer);
    Activity getActivity();
    void removeLifeCycleObserve(LifecycleObserver observer);
    void startActivity(Intent intent);
    void startActivityForResult(Intent intent, int requestCode);
}
