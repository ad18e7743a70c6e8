/* Stand-in for the analytics SDK's UTOriginalCustomHitBuilder (outside SDK): a hit with the caller's page, event id, three args and properties, in the "_field_" keys of UTHitBuilders. */
package com.ut.mini.internal;

import com.ut.mini.UTHitBuilders;

import java.util.Map;

public class UTOriginalCustomHitBuilder extends UTHitBuilders.UTHitBuilder {

    public UTOriginalCustomHitBuilder(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> properties) {
        setProperties(properties);
        mHitMap.put(UTHitBuilders.FIELD_PAGE, page);
        mHitMap.put(UTHitBuilders.FIELD_EVENT_ID, String.valueOf(eventId));
        mHitMap.put(UTHitBuilders.FIELD_ARG1, arg1);
        mHitMap.put(UTHitBuilders.FIELD_ARG2, arg2);
        mHitMap.put(UTHitBuilders.FIELD_ARG3, arg3);
    }
}
