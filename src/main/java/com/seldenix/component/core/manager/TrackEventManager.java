/*
 * Adds common properties to every tracking event before passing it to TrackCore: a per-run session
 * id set by init, and the uid of whoever is logged in at the moment of the call.
 */
package com.seldenix.component.core.manager;

import com.branefen.sdk.common.bean.XUser;
import com.branefen.sdk.common.manager.UserManager;
import com.star.libtrack.core.TrackCore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Hands tracking events to TrackCore, adding the run's session id and the logged-in uid.
 */
public class TrackEventManager {
    private static TrackEventManager mInstance;

    private String mSessionId;

    private TrackEventManager() {
    }

    public static TrackEventManager getInstance() {
        if (mInstance == null) {
            synchronized (TrackEventManager.class) {
                if (mInstance == null) {
                    mInstance = new TrackEventManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts a new tracking session (one per application start).
     */
    public void init() {
        mSessionId = UUID.randomUUID().toString();
    }

    public void track(int eventId, Map<String, Object> props) {
        // A new map is filled, so the caller's map is never changed; session_id and uid go in
        // after the caller's entries and replace any with the same name.
        Map<String, Object> all = new HashMap<>();
        if (props != null) {
            all.putAll(props);
        }
        // Before init there is no session id, so events carry none.
        if (mSessionId != null) {
            all.put("session_id", mSessionId);
        }
        XUser user = UserManager.getInstance().getLoginUser();
        if (user != null) {
            all.put("uid", user.getUid());
        }
        TrackCore.getInstance().track(eventId, all);
    }
}
