/*
 * Implements the kit's MonitorProvider by forwarding each call unchanged to AppMonitor for
 * registration, stats, alarms and counters, or to MonitorManager for error, full-link, drag and
 * dai reports. The class keeps no instance state, so one instance can serve any number of callers.
 * It adds no null checks and no error handling, so whatever those libraries do with bad input
 * reaches the caller directly.
 */
package com.taobao.message.launcher.provider;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.FullLinkDragParam;
import com.taobao.message.kit.provider.FullLinkParam;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.taobao.message.monitor.MonitorManager;

import java.util.List;
import java.util.Map;

public class DefaultMonitorProvider implements MonitorProvider{

    private static final String TAG = "DefaultMonitorProvider";

    @Override
    public void register(String module, String monitorPoint, List<String> dimList, List<String> measureList) {

        // This method takes dimensions before measures, but AppMonitor.register takes the measure
        // set before the dimension set, so the two lists swap places on the way through.
        AppMonitor.register(module,monitorPoint, MeasureSet.create(measureList), DimensionSet.create(dimList));
    }

    @Override
    public void commitStat(String module, String monitorPoint, Map<String, String> dimValues, Map<String, Double> measureValues) {

        // The maps are converted into AppMonitor value sets: dimension values stay strings and
        // measure values are doubles.
        AppMonitor.Stat.commit(module,monitorPoint, DimensionValueSet.fromStringMap(dimValues), MeasureValueSet.create(measureValues));
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {

        AppMonitor.Alarm.commitSuccess(module,monitorPoint);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String errorMsg) {

        // Same alarm success as above, with an extra message passed through.
        AppMonitor.Alarm.commitSuccess(module,monitorPoint,errorMsg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg, String errorArg) {

        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg, errorArg);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {

        // The overload without errorArg; the four strings are passed through in the same order.
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    @Override
    public void commitCount(String module, String monitorPoint, double value) {

        AppMonitor.Counter.commit(module, monitorPoint, value);
    }

    @Override
    public void commitCount(String module, String monitorPoint, String dimValue, double value) {

        // Like the counter above, but tagged with a single dimension value.
        AppMonitor.Counter.commit(module, monitorPoint, dimValue, value);
    }

    @Override
    public void monitorError(MonitorErrorParam monitorErrorParam) {

        MonitorManager.monitorError(monitorErrorParam);
    }

    @Override
    public void fullLink(FullLinkParam fullLinkParam) {

        MonitorManager.fullLink(fullLinkParam);
    }

    @Override
    public void dragFullLink(FullLinkDragParam fullLinkDragParam) {

        // The interface method dragFullLink maps to MonitorManager.fullLinkDrag; the names differ,
        // but the parameter is passed through unchanged.
        MonitorManager.fullLinkDrag(fullLinkDragParam);
    }

    @Override
    public void daiMonitor(DaiMonitorParam daiMonitorParam) {

        MonitorManager.daiMonitor(daiMonitorParam);
    }
}
