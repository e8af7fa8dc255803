/*
 * Callback that receives a single EagleAntiAddictionInfo result.
 */
package com.dalrerio.mixsdk.sdk.listeners;

import com.dalrerio.mixsdk.sdk.verify.EagleAntiAddictionInfo;

public interface EagleAntiAddictionListener {
    void onResult(EagleAntiAddictionInfo info);
}
