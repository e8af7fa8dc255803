/*
 * Reacts to the SDK's init-success event by sending a one-off device report to the server through
 * ServerRequest under the "jrtt" tag. It then records through TrackEventUtil whether the report
 * succeeded. The report combines device identifiers with the device info that the AppLog callback
 * stored earlier.
 */
package com.dalrerio.mixsdk.sdk.plugin.toutiao.event;

import android.util.Log;

import com.doraemon.util.SPUtils;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.other.EagleEvent;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.http.HttpUtil;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.util.DevicesUtil;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.util.ServerRequest;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.util.TrackEventUtil;
import com.ralnerex.star.utils.CheckUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class ListenerEvent extends EagleEvent {

    @Override
    public void onEagleInitSuc() {
        super.onEagleInitSuc();
        //上报初始化
        Log.w("EagleSDK_Plugin", "TouTiao" + " receiver on Eagle Init Success");
        HashMap<String, String> map = new HashMap<>();
        String deviceId = DevicesUtil.getDeviceID();
        // The report is sent only when a device id exists; that id is sent as user_unique_id,
        // while the udid key carries the IMEI.
        if (!CheckUtils.isNullOrEmpty(deviceId)) {
            map.put("udid", DevicesUtil.getIMEI(EagleSDK.getInstance().getContext()));
            map.put("openudid", DevicesUtil.getAndroidID(EagleSDK.getInstance().getContext()));
            map.put("build_serial", DevicesUtil.getSerialNumber());
            map.put("user_unique_id", deviceId);
            map.put("app_package", EagleSDK.getInstance().getContext().getPackageName());
            // Falls back to an empty string when the AppLog callback has not yet stored its
            // result, so the report is still sent.
            map.put("eagle_more", SPUtils.getInstance("TTiaoPlugin").getString("ttiao_device_info", ""));
            ServerRequest.analyticsToServer("jrtt", deviceId, map, new HttpUtil.HttpResultListener() {
                @Override
                public void onSuccess(JSONObject jsonObject) {
                    // Only a JSON body whose status field equals 200 counts as success (result 1);
                    // a missing body, a missing status or any other code is tracked as 0 with an
                    // empty message.
                    if (jsonObject != null && jsonObject.has("status")) {
                        int code = jsonObject.optInt("status");
                        if (code == 200) {
                            //上报成功
                            TrackEventUtil.trackAnalyticsInfoRequestResult(1, "");
                            return;
                        }
                    }
                    TrackEventUtil.trackAnalyticsInfoRequestResult(0, "");
                }

                @Override
                public void onFailed(String msg) {
                    // Transport failures are tracked as 0 together with the error text.
                    TrackEventUtil.trackAnalyticsInfoRequestResult(0, msg);
                }
            });
        }
    }



}
