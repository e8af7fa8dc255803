/*
 * JSON reply object for the bridge, with fluent setters that each return this. A new instance is
 * marked successful with state 1, and setSuccess(false) or setFailedMsg change state to 0. Every
 * setter prints and swallows JSONException rather than throwing it.
 */
package com.dalrerio.mixsdk.sdk.web.bridge;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeData extends JSONObject {

    public BridgeData() {
        setSuccess(true);
    }

    public BridgeData setSuccess(boolean success) {
        try {
            this.put("state", success ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public BridgeData putParams(String key, Object value) {
        try {
            this.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Null is ignored. Other values are stored as their toString text, so a JSONObject ends up
     * under "data" as a string, not as a nested object.
     */
    public BridgeData setData(Object value) {
        if (value != null)
            try {
                this.put("data", value.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return this;
    }

    /**
     * A null or empty error changes nothing and leaves state as it was. Otherwise state becomes 0
     * and msg holds the text.
     */
    public BridgeData setFailedMsg(String err) {
        if (!TextUtils.isEmpty(err)) {
            try {
                this.put("state", 0);
                this.put("msg", err);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    public BridgeData setMsg(String msg) {
        try {
            this.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public BridgeData setState(int state) {
        try {
            this.put("state", state);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }
}
