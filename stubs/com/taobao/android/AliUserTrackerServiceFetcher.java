/* Stand-in for the user-tracking service lookup (outside SDK, analytics): no tracking service runs in the app,
 * so there is none to give. */
package com.taobao.android;

public class AliUserTrackerServiceFetcher {

    public static AliUserTrackerInterface getUserTrackerService() {
        return null;
    }
}
