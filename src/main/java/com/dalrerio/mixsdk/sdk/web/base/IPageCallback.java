package com.dalrerio.mixsdk.sdk.web.base;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * Page生命周期回调
 */
public interface IPageCallback extends GenericLifecycleObserver {

    /**
     * 透传onActivityResult回调
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);


    /**
     * 回调onNewIntent
     */
    void onNewIntent(Intent intent);

    /**
     * 权限结果回调
     */
    void onRequestPermissionsResult(
            final int requestCode,
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults);
}
