/*
 * Callback that receives a single EagleCertificationInfo result.
 */
package com.dalrerio.mixsdk.sdk.listeners;

import com.dalrerio.mixsdk.sdk.verify.EagleCertificationInfo;

public interface EagleCertificationInfoListener {
    void onResult(EagleCertificationInfo info);
}
