package com.dalrerio.mixsdk.track;

import android.content.Context;

import com.ralnerex.star.builder.EventBuilder;
import com.star.libtrack.core.TrackCore;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports platform events through the tracking client (TrackCore, set up by the channel); TrackCore
 * logs and drops them while it is not initialised.
 */
public class EagleTrackReport {
    /**
     * Tracking event id of every platform event; the action name goes in the props.
     */
    public static final int EVENT_PLATFORM = 8448;

    private static EagleTrackReport instance;

    private EagleTrackReport() {
    }

    public static synchronized EagleTrackReport getInstance() {
        if (instance == null) {
            instance = new EagleTrackReport();
        }
        return instance;
    }

    public void reportEvent(Context app, EventBuilder event) {
        Map<String, Object> props = new HashMap<String, Object>(event.getExtMap());
        props.put("action", event.getAction());
        TrackCore.getInstance().track(EVENT_PLATFORM, props);
    }
}
