/*
 * Static entry points for tracking events: each overload builds a property map and passes it with
 * the event id to TrackEventManager.track, which adds the session id and logged-in uid. Bean
 * overloads flatten the bean with fastjson, while the string overloads put fixed snake_case keys.
 */
package com.seldenix.component.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldenix.component.bean.TrackReceiverAmountBean;
import com.seldenix.component.bean.TrackWithdrawAmountBean;
import com.seldenix.component.core.manager.TrackEventManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracking events: 8192 SDK init, 8193 track init, 8197 enter game, 8224 bonus received,
 * 8225 withdraw, 8226 share jump, 8227 invite-code bind.
 */
public class SDKEventPost {

    /**
     * An event with no properties still sends an empty map, so only session_id and uid reach it.
     */
    public static void postTrack(int event) {
        TrackEventManager.getInstance().track(event, new HashMap<String, Object>());
    }

    public static void postTrack(int event, TrackReceiverAmountBean bean) {
        TrackEventManager.getInstance().track(event, beanToMap(bean));
    }

    public static void postTrack(int event, TrackWithdrawAmountBean bean) {
        TrackEventManager.getInstance().track(event, beanToMap(bean));
    }

    public static void postTrack(int event, String platform, String clipText, String inviteCode) {
        Map<String, Object> props = new HashMap<>();
        props.put("platform", platform);
        props.put("clip_text", clipText);
        props.put("invite_code", inviteCode);
        TrackEventManager.getInstance().track(event, props);
    }

    /**
     * Told apart from the overload above only by its int last parameter.
     */
    public static void postTrack(int event, String inviteCode, String failDetail, int result) {
        Map<String, Object> props = new HashMap<>();
        props.put("invite_code", inviteCode);
        props.put("fail_detail", failDetail);
        props.put("result", result);
        TrackEventManager.getInstance().track(event, props);
    }

    private static Map<String, Object> beanToMap(Object bean) {
        Map<String, Object> props = new HashMap<>();
        // A null bean is not an error: the event still goes out with an empty property map.
        if (bean != null) {
            // JSON.toJSON gives a JSONObject for a plain bean; since that is a Map, its properties
            // copy straight in.
            JSONObject json = (JSONObject) JSON.toJSON(bean);
            props.putAll(json);
        }
        return props;
    }
}
