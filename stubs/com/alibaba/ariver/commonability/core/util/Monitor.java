/* Stand-in for the mini-app common abilities' Monitor (outside SDK): the abilities' event tracking. Plain
 * stand-in: an event collects its fields and sending writes it to the log. */
package com.alibaba.ariver.commonability.core.util;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public class Monitor {

    public static Event event(String eventId) {
        return new Event(eventId);
    }

    public static class Event {
        private final String mEventId;
        private final Map<String, Object> mFields = new LinkedHashMap<>();
        private String mAppId;
        private int mLevel;

        Event(String eventId) {
            mEventId = eventId;
        }

        public Event bindApp(String appId) {
            mAppId = appId;
            return this;
        }

        public Event level(int level) {
            mLevel = level;
            return this;
        }

        public Event append(String key, Object value) {
            mFields.put(key, value);
            return this;
        }

        public void send() {
            RVLogger.d("CommonAbility#Monitor", mEventId + " app=" + mAppId + " level=" + mLevel + " " + mFields);
        }
    }
}
