/* Stand-in for the task scheduler (outside SDK; a prefetch engine): it runs no prefetch tasks. A preload config
 * starts nothing (false), and a request for prefetched HTTP data answers onError (nothing was prefetched), so the
 * callers fall back to their own caches. */
package com.taobao.android.tschedule;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.util.List;

public class TSchedule {

    public static boolean preloadWithConfig(String bizCode, String url, List<JSONObject> configs, ScheduleProtocolCallback callback) {
        return false;
    }

    public static void fetchHttpData(String url, TScheduleHttpCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }
}
