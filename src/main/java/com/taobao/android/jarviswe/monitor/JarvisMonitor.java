/*
 * Sends model run statistics to AppMonitor and custom events to the UT tracker.
 * commitWallePerformance registers a measure point under the module model_run_stat once per
 * taskId, using the dimension and measure names of the first call for that taskId, then commits
 * values on every call. walleTotalTimeReport builds its maps from two timings and passes them to
 * commitWallePerformance. Registration state lives in a static set shared by all instances.
 */
package com.taobao.android.jarviswe.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;

public class JarvisMonitor implements IJarvisMonitor {

    public static transient volatile IpChange $ipChange;


    /**
     * Task ids already registered with AppMonitor, read without a lock on the fast path; a null
     * taskId makes contains throw NullPointerException.
     */
    private static ConcurrentSkipListSet<String> sRegisted = new ConcurrentSkipListSet<String>();

    @Override
    public void commitWallePerformance(String taskId, Map<String, String> dimensionMap, Map<String, Double> measureMap) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitWallePerformance.(Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)V", new Object[]{this, taskId, dimensionMap, measureMap});
            return;
        }
        if (!sRegisted.contains(taskId)) {
            synchronized (sRegisted) {
                // Checked again inside the lock so that two threads that both missed the first
                // check register the taskId only once; the id is added only after register has
                // run.
                if (!sRegisted.contains(taskId)) {
                    // The names come from the map keys of this first call; later calls for the
                    // same taskId with other keys are not registered again.
                    String[] dimensionSets = dimensionMap.keySet().toArray(new String[]{});
                    String[] measureSets = measureMap.keySet().toArray(new String[]{});
                    AppMonitor.register("model_run_stat", taskId, measureSets, dimensionSets, false);
                    sRegisted.add(taskId);
                }
            }
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setMap(dimensionMap);
        MeasureValueSet measureValueSet = MeasureValueSet.create(measureMap);
        AppMonitor.Stat.commit("model_run_stat", taskId, dimensionValueSet, measureValueSet);
    }

    @Override
    public void walleTotalTimeReport(String module, String type, long calCost, long totalCost) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("walleTotalTimeReport.(Ljava/lang/String;Ljava/lang/String;JJ)V", new Object[]{this, module, type, new Long(calCost), new Long(totalCost)});
            return;
        }
        try {
            Map<String, String> dimensionMap = new HashMap<String, String>();
            Map<String, Double> measureMap = new HashMap<String, Double>();
            dimensionMap.put("taskName", type);
            measureMap.put("beforeCallbackCost", Double.valueOf(calCost));
            measureMap.put("totalCost", Double.valueOf(totalCost));
            // Here module becomes the taskId. For module "m", type "t", calCost 12 and totalCost
            // 30, it commits dimension taskName=t and measures beforeCallbackCost=12.0 and
            // totalCost=30.0 under "m"; any exception, such as one from a null module, is printed
            // and dropped.
            commitWallePerformance(module, dimensionMap, measureMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void commitUT(String pageName, int eventId, String arg1, String arg2, String arg3, Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitUT.(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, pageName, new Integer(eventId), arg1, arg2, arg3, params});
            return;
        }
        try {
            UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
            // Without a default tracker the event is dropped silently; any Throwable from building
            // or sending is printed and not rethrown.
            if (tracker != null) {
                UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, eventId, arg1, arg2, arg3, params);
                tracker.send(builder.build());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
