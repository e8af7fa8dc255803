/*
 * Sends an analytics GET request for the id nid on behalf of the user userId, and reports every
 * failure through listener.onFailed. The method first binds userId as the AppLog user. It then
 * reads the server host from the SDK params and records a tracking event with the caller's params.
 * Next it adds the app and channel fields to those same params. Finally it hands the URL and
 * params to HttpUtil, which sends the request asynchronously.
 */
package com.dalrerio.mixsdk.sdk.plugin.toutiao.util;

import android.util.Log;

import com.bytedance.applog.AppLog;
import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.SDKParams;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.http.HttpUtil;
import com.dalrerio.mixsdk.sdk.plugin.toutiao.http.Urls;
import com.ralnerex.star.utils.CheckUtils;

import java.util.HashMap;

public class ServerRequest {

    public static void analyticsToServer(String nid, String userId, HashMap<String, String> params, HttpUtil.HttpResultListener listener) {
        // A null or empty userId stops the call before anything is sent or tracked.
        if (CheckUtils.isNullOrEmpty(userId)) {
            String msg = "Error:current did is null or invalid";
            Log.e("EagleSDK_Plugin", msg);
            listener.onFailed(msg);
            return;
        }
        try {
            // Runs before the SDK-params check, so the user id is set even when the request cannot
            // be sent.
            AppLog.setUserUniqueID(userId);

            SDKParams sdkParams = EagleSDK.getInstance().getSDKParams();
            if (sdkParams != null) {
                String serverUrl = sdkParams.getString("TT_SERVER_URL");
                // Plain string concatenation: no separator or encoding is added between the host,
                // the path and nid.
                String requestUrl = serverUrl + Urls.ANALYTICS_URL + nid;
                // 添加渠道参数
                TrackEventUtil.trackStartAnalyticsInfo(params);
                // Writes into the caller's map, replacing any same-named keys; the map stays
                // changed after return. The "" + prefix turns a null value into the text "null".
                params.put("eagle_appid", "" + EagleSDK.getInstance().getAppID());
                params.put("eagle_c", "" + EagleSDK.getInstance().getCurrChannel());
                params.put("eagle_sc", "" + EagleSDK.getInstance().getSubChannel());
                params.put("eagle_extc", "" + EagleSDK.getInstance().getExtChannel());
                params.put("eagle_os", "1");
                params.put("eagle_did", userId);
                HttpUtil.doGetAsyncRequestWithRevert(requestUrl, params, 3, listener);
            } else {
                String msg = "Error:sdk params is null,toutiao plugin need url host request ";
                Log.e("EagleSDK_Plugin", msg);
                listener.onFailed(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFailed("Error:" + e);
        }
    }
}
