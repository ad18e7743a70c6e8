/* Stand-in for the trade framework's IUserTracker (outside SDK): the analytics hook a trade page is given to record
 * its events; the app registers its own. */
package com.alibaba.android.ultron.trade.monitor;

import java.util.Map;

public interface IUserTracker {
    void commitExtendEvent(String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args);
}
