// Stand-in for com.ralnerex.star.builder.EventBuilder (star tracking library): one track event,
// an action name plus extra values.
package com.ralnerex.star.builder;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {

    private final String action;
    private final Map<String, Object> extMap;

    private EventBuilder(String action, Map<String, Object> extMap) {
        this.action = action;
        this.extMap = extMap;
    }

    public String getAction() {
        return action;
    }

    /**
     * The live map: entries added after build() are reported too.
     */
    public Map<String, Object> getExtMap() {
        return extMap;
    }

    public static class Configure {

        private String action;
        private final Map<String, Object> extMap = new HashMap<>();

        public Configure setAction(String action) {
            this.action = action;
            return this;
        }

        public Configure put(String key, Object value) {
            extMap.put(key, value);
            return this;
        }

        public EventBuilder build() {
            return new EventBuilder(action, extMap);
        }
    }
}
