/*
 * Supplies the crash reporter with one extra entry, "_controller", holding the last activity name
 * from ActivityNameManager, or "noActivity" when that name is null or "-".
 */
package com.taobao.apm.monitor.outSideListener;

import com.alibaba.motu.crashreporter.IUTCrashCaughtListener;

import java.util.HashMap;
import java.util.Map;

public class ActivityNameCallBack implements IUTCrashCaughtListener {

    private final String ACTIVITY_NAME = "_controller";

    @Override
    public Map<String, Object> onCrashCaught(Thread thread, Throwable throwable) {
        String activityName = ActivityNameManager.getInstance().getLastActivity();
        Map<String, Object> activityNameMap = new HashMap<>();
        try{
            // "-" is treated as no activity, the same placeholder that ActivityPathCallBack puts
            // in place of a null name.
            if (activityName != null && !activityName.equals("-")) {
                activityNameMap.put(ACTIVITY_NAME, activityName);
            } else {
                activityNameMap.put(ACTIVITY_NAME, "noActivity");
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return activityNameMap;
    }
}
