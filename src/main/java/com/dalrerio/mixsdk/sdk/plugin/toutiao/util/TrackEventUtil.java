/*
 * Reports two tracking events for the analytics request through EagleTrackReport, using the
 * application context. One is sent at the start and carries the request params; the other carries
 * the result code and failure text. Both events are tagged with page "advertisement".
 */
package com.dalrerio.mixsdk.sdk.plugin.toutiao.util;

import com.dalrerio.mixsdk.sdk.EagleSDK;
import com.dalrerio.mixsdk.sdk.log.Log;
import com.dalrerio.mixsdk.track.EagleTrackReport;
import com.ralnerex.star.builder.EventBuilder;

import java.util.HashMap;
import java.util.Map;

public class TrackEventUtil {

    /**
     * 跟踪参数进入
     */
    public static void trackStartAnalyticsInfo(HashMap<String, String> params) {
        Log.w("EagleSDK_Plugin", "trackStartAnalyticsInfo ");
        EventBuilder eventBuilder = new EventBuilder
                .Configure()
                .setAction("channel_start_analytics_info")
                .put("page", "advertisement")
                .build();
        // Copies every request param into the built event's ext map, so the params are recorded
        // beside the page tag.
        Map<String, Object> extMap = eventBuilder.getExtMap();
        for(Map.Entry<String, String> entry: params.entrySet()) {
            extMap.put(entry.getKey(), entry.getValue());
        }
        EagleTrackReport.getInstance().reportEvent(EagleSDK.getInstance().getApplication(), eventBuilder);
    }


    /**
     * 跟踪统计信息请求结果
     */
    public static void trackAnalyticsInfoRequestResult(int resultCode, String failMessage) {
        Log.w("EagleSDK_Plugin", "trackAnalyticsInfoRequestResult resultCode:" + resultCode);
        // The result code and failure text go in unchanged under result and fail_detail.
        EventBuilder eventBuilder = new EventBuilder
                .Configure()
                .setAction("channel_analytics_info_callback")
                .put("page", "advertisement")
                .put("result", resultCode)
                .put("fail_detail", failMessage)
                .build();
        EagleTrackReport.getInstance().reportEvent(EagleSDK.getInstance().getApplication(), eventBuilder);
    }

}
