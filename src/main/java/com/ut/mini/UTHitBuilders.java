package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders of the hit maps that UTTracker.send takes. Page, event id and the three args are kept
 * under the "_field_" keys, next to the caller's own properties.
 */
public class UTHitBuilders {

    public static final String FIELD_PAGE = "_field_page";
    public static final String FIELD_EVENT_ID = "_field_event_id";
    public static final String FIELD_ARG1 = "_field_arg1";
    public static final String FIELD_ARG2 = "_field_arg2";
    public static final String FIELD_ARG3 = "_field_arg3";

    public static class UTHitBuilder {
        protected final Map<String, String> mHitMap = new HashMap<String, String>();

        public UTHitBuilder setProperty(String key, String value) {
            if (key != null) {
                mHitMap.put(key, value);
            }
            return this;
        }

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                mHitMap.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mHitMap);
        }
    }

    /** A custom event (id 19999) named by its label. */
    public static class UTCustomHitBuilder extends UTHitBuilder {

        public UTCustomHitBuilder(String eventLabel) {
            mHitMap.put(FIELD_EVENT_ID, "19999");
            mHitMap.put(FIELD_ARG1, eventLabel);
        }

        public UTCustomHitBuilder setEventPage(String pageName) {
            mHitMap.put(FIELD_PAGE, pageName);
            return this;
        }
    }

    /** A control click (id 2101) on a page. */
    public static class UTControlHitBuilder extends UTHitBuilder {

        public UTControlHitBuilder(String pageName, String controlName) {
            mHitMap.put(FIELD_EVENT_ID, "2101");
            mHitMap.put(FIELD_PAGE, pageName);
            mHitMap.put(FIELD_ARG1, controlName);
        }
    }
}
