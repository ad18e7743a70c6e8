/* Stand-in for the user-tracking service interface (outside SDK, analytics). */
package com.taobao.android;

public interface AliUserTrackerInterface {

    void commitEvent(String pageName, int eventId, Object arg1, Object arg2, Object arg3, String... args);
}
