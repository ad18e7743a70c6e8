/* Stand-in for the task scheduler's preload callback (outside SDK): told whether a preloaded answer was used. */
package com.taobao.android.tscheduleprotocol;

import java.util.HashMap;

public interface ScheduleProtocolCallback {

    enum ScheduleProtocolCallbackType {
        TYPE_HIT,
        TYPE_MISS
    }

    void onPreload(ScheduleProtocolCallbackType type, HashMap<String, String> info);
}
