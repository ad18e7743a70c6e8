/* Stand-in for the client risk engine's trace upload (outside SDK; monitoring upload): does nothing. */
package com.alibaba.security.client.smart.core.track.easy;

import com.alibaba.security.client.smart.core.track.model.TrackLog;

public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public void trace(TrackLog log) {
    }
}
