/*
 * Keeps, per trace ID, a list of ViewErrorInfo entries in one static ConcurrentHashMap, used
 * through the single instance built in the static block. addError appends an entry unless a stored
 * entry's text already contains the new text. getError returns the live list for a trace, or null
 * for an empty ID or an unknown trace. clearCache empties the map for every trace at once.
 */
package com.taobao.stable.probe.monitor;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorViewErrorCache {
    public static transient volatile IpChange $ipChange;
    private static MonitorViewErrorCache sMonitorViewErrorCache;
    /**
     * Static, so all traces share one map; the lists stored in it are plain ArrayLists that are
     * changed in place.
     */
    private static Map<String, List<ViewErrorInfo>> mViewErrorCache = new ConcurrentHashMap();

    static {
        MonitorViewErrorCache monitorViewErrorCache = new MonitorViewErrorCache();
        sMonitorViewErrorCache = monitorViewErrorCache;
    }

    public static MonitorViewErrorCache getInstatnce() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? sMonitorViewErrorCache : (MonitorViewErrorCache) ipChange.ipc$dispatch("getInstatnce.()Lcom/taobao/stable/probe/monitor/MonitorViewErrorCache;", new Object[0]);
    }

    public void addError(String traceId, ViewErrorInfo error) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // An empty trace ID or a null error is dropped silently.
            if (TextUtils.isEmpty(traceId) || error == null) {
                return;
            }
            List<ViewErrorInfo> errorInfoList = mViewErrorCache.get(traceId);
            // The first error for a trace creates its list and stores it before anything is added,
            // so later calls append to that same stored list.
            if (errorInfoList == null) {
                errorInfoList = new ArrayList<>();
                mViewErrorCache.put(traceId, errorInfoList);
            }
            boolean exist = false;
            Iterator<ViewErrorInfo> it = errorInfoList.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ViewErrorInfo viewErrorInfo = it.next();
                // This is a substring match, not equality. With "image load failed timeout"
                // stored, adding "image load failed" is dropped, but adding the longer text after
                // the shorter one keeps both. A null errorInfo on either side makes
                // String.contains throw a NullPointerException.
                if (viewErrorInfo.errorInfo.contains(error.errorInfo)) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                errorInfoList.add(error);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("addError.(Ljava/lang/String;Lcom/taobao/stable/probe/monitor/ViewErrorInfo;)V", new Object[]{this, traceId, error});
    }

    public List<ViewErrorInfo> getError(String traceId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (TextUtils.isEmpty(traceId)) {
                return null;
            }
            // Returns the stored list itself, not a copy, so the caller sees later additions and
            // its own changes reach the cache.
            return mViewErrorCache.get(traceId);
        }
        return (List) ipChange.ipc$dispatch("getError.(Ljava/lang/String;)Ljava/util/List;", new Object[]{this, traceId});
    }

    public void clearCache() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            mViewErrorCache.clear();
        } else {
            ipChange.ipc$dispatch("clearCache.()V", new Object[]{this});
        }
    }
}
