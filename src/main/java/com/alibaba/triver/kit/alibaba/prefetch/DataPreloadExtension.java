/*
 * Starts static data prefetch for a mini app through TSchedule and records what happens. onPreload
 * checks its input and a remote switch, then passes the API config list to
 * TSchedule.preloadWithConfig. The callback logs each hit or miss and forwards the same text to
 * IPrefetchResultProxy through addResultIntoApp. The method returns false only for bad input or a
 * closed switch.
 */
package com.alibaba.triver.kit.alibaba.prefetch;

import android.net.Uri;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IPrefetchResultProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.DataPreloadPoint;
import com.taobao.android.tschedule.TSchedule;
import com.taobao.android.tscheduleprotocol.ScheduleProtocolCallback;

import java.util.HashMap;
import java.util.List;

/**
 * 数据预取
 */
public class DataPreloadExtension implements DataPreloadPoint {
    @Override
    public boolean onPreload(String appId, long startTime, List<JSONObject> apilist) {
        // A null appId or an empty or null list logs a config error with no app id and returns
        // false.
        if (appId == null || apilist == null || apilist.size() <= 0) {
            RVProxy.get(RVMonitor.class).flowLog("PREFETCH_ERROR", "config error", "DataPrefetch", null, null, null);
            return false;
        }
        try {
            // The app id parsed from the appId URI tags every later flow log. It is final because
            // the anonymous callback captures it.
            final String uriId = TRiverUtils.getAppId(Uri.parse(appId));
            if (!TROrangeController.enableDataPreload()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "dataPreload close");
                return false;
            }
            //增加监控和日志
            boolean res = TSchedule.preloadWithConfig("triver", appId, apilist, new ScheduleProtocolCallback() {
                @Override
                public void onPreload(ScheduleProtocolCallbackType scheduleProtocolCallbackType, HashMap<String, String> hashMap) {
                    try {
                        // Only TYPE_HIT counts as a hit; every other callback type is logged as
                        // PREFETCH_MISS. The message is the type followed by ":" and the map as
                        // JSON, or the type alone when the map is null.
                        String hitStr = scheduleProtocolCallbackType == ScheduleProtocolCallbackType.TYPE_HIT ? "PREFETCH_HIT" : "PREFETCH_MISS";
                        String hitMsg = "";
                        if (hashMap != null) {
                            hitMsg = scheduleProtocolCallbackType + ":" + JSON.toJSONString(hashMap);
                        } else {
                            hitMsg = scheduleProtocolCallbackType + "";
                        }
                        RVProxy.get(RVMonitor.class).flowLog(hitStr, hitMsg, "DataPrefetch", uriId, null, null);
                        // The tag and message joined by a newline are stored as a static prefetch
                        // result.
                        addResultIntoApp(hitStr + "\n" + hitMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Prefetch", "static prefetch start : " + res);
            // res only decides which flow log is written; the method still returns true when the
            // schedule fails to start.
            if (res) {
                RVProxy.get(RVMonitor.class).flowLog("PREFETCH_START", "prefetch size " + apilist.size(), "DataPrefetch", uriId, null, null);
            } else {
                RVProxy.get(RVMonitor.class).flowLog("PREFETCH_ERROR", "prefetch start error", "DataPrefetch", uriId, null, null);
            }
        } catch (Exception e) {
            // Exceptions are logged and swallowed, and execution falls through to return true.
            RVLogger.e("Triver:Preload", "DataPreloadExtension onPreload error", e);
        }
        return true;
    }

    /**
     * Forwards the text with a null first argument. Any Throwable is printed and not rethrown, so
     * callback logging cannot fail the caller.
     */
    public static void addResultIntoApp(String result) {
        try {
            RVProxy.get(IPrefetchResultProxy.class).addStaticPrefetchResult(null, result);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
