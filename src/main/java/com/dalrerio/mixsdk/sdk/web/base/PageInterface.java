/*
 * Forwards calls to an IAppPage only while one is set. After setIAppPage(null), the methods do
 * nothing and the getters return null.
 */
package com.dalrerio.mixsdk.sdk.web.base;

import android.app.Activity;
import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

public class PageInterface {

    private IAppPage mIAppPage;
    private IWebViewPlugin mIWebViewPlugin;
    public PageInterface(IAppPage iAppPage) {
        this.mIAppPage = iAppPage;
    }

    public void addLifeCycleObserve(LifecycleObserver observer) {
        if (mIAppPage != null) {
            mIAppPage.addLifeCycleObserve(observer);
        }
    }

    /**
     * 返回当前页面的Activity, 页面不存在时返回null
     */
    @Nullable
    public Activity getActivity() {
        return mIAppPage != null ? mIAppPage.getActivity() : null;
    }

    @Nullable
    public Context getContext() {
        // Returns the same object as getActivity, typed as Context.
        return mIAppPage != null ? mIAppPage.getActivity() : null;
    }

    public void removeLifeCycleObserve(LifecycleObserver observer) {
        if (mIAppPage != null) {
            mIAppPage.removeLifeCycleObserve(observer);
        }
    }

    /**
     * Returns this for chaining; passing null detaches the page, as WebViewWrapper.onDestroy does.
     */
    public PageInterface setIAppPage(IAppPage iAppPage) {
        this.mIAppPage = iAppPage;
        return this;
    }

    /**
     * 启动Activity
     */
    public void startActivity(Intent intent) {
        if (mIAppPage != null) {
            mIAppPage.startActivity(intent);
        }
    }

    public void startActivityForResult(IWebViewPlugin webViewPlugin, Intent intent, int requestCode) {
        this.mIWebViewPlugin = webViewPlugin;
        // Without a page, the launch is dropped with no error to the caller.
        if (mIAppPage != null) {
            mIAppPage.startActivityForResult(intent, requestCode);
        }
    }
}
