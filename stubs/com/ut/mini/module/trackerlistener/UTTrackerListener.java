/* Stand-in for the analytics SDK's tracker listener (outside SDK; analytics): told of page appearances, page leaves
 * and sent events; the default reactions do nothing. */
package com.ut.mini.module.trackerlistener;

import com.ut.mini.UTTracker;

import java.util.Map;

public abstract class UTTrackerListener {

    public void pageAppear(UTTracker pageObject, Object page, String pageName, boolean isOpenSDK) {
    }

    public void pageDisAppearEnd(UTTracker pageObject, Object page, Map<String, String> properties) {
    }

    public void send(UTTracker pageObject, Map<String, String> properties) {
    }

    public abstract String trackerListenerName();
}
