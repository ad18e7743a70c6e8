/*
 * Measures wall-clock time between beginSection and endSection calls that share a key, through the
 * one instance returned by get(). beginSection stores the start time in a map. endSection removes
 * it, logs the cost in milliseconds and sends a Monitor event with the key as scene and the given
 * level. An end without a matching begin does nothing.
 */
package com.alibaba.ariver.commonability.core;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.commonability.core.util.Monitor;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class TraceManager {

    /**
     * Maps each key to its start time in milliseconds. An entry exists only between its begin and
     * its end.
     */
    private Map<String, Long> mTraceInfo = new ArrayMap<>();

    public static transient volatile IpChange $ipChange;


    private TraceManager() {}

    public static class SingletonHandler {

        public static final TraceManager INSTANCE = new TraceManager();

        public static transient volatile IpChange $ipChange;


        private SingletonHandler() {}
    }

    public void beginSection(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("beginSection.(Ljava/lang/String;)V", new Object[]{this, key});
        } else if (mTraceInfo.containsKey(key)) {

        } else {
            // A key that is already open keeps its first start time, so a repeated begin does not
            // reset the measurement.
            long currentTime = System.currentTimeMillis();
            mTraceInfo.put(key, currentTime);
        }
    }

    public void endSection(String key, int flagOfLevel) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("endSection.(Ljava/lang/String;I)V", new Object[]{this, key, new Integer(flagOfLevel)});
        } else if (!mTraceInfo.containsKey(key)) {

        } else {
            Long startTimeOfLong = mTraceInfo.remove(key);
            if (startTimeOfLong == null) {
                return;
            }
            // For example, a section begun at 1000 and ended at 1250 reports a cost time of 250.
            long costTime = System.currentTimeMillis() - startTimeOfLong;

            RVLogger.d(key, "cost time:" + costTime);
            Monitor.event("1010466").level(flagOfLevel).append("scene", key).append("cost_time", costTime).send();
        }
    }

    public static TraceManager get() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (TraceManager) ipChange.ipc$dispatch("get.()Lcom/alibaba/ariver/commonability/core/TraceManager;", new Object[0]);
        }
        return SingletonHandler.INSTANCE;
    }
}
