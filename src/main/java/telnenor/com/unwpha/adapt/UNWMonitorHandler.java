/*
 * Reports framework monitoring data to AppMonitor and to the current activity's performance
 * procedure. The constructor registers the "PHA"/"performance" point with its dimensions and a
 * status measure; an exception there is printed, not thrown. Alarm and counter reports pass
 * straight through, while reportMeasure and reportStage skip incomplete input and swallow any
 * error.
 */
package telnenor.com.unwpha.adapt;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.pha.core.monitor.IMonitorHandler;

import java.util.Map;

/**
 * 实现IMonitorHandler作为框架侧监控数据上报功能实现
 *
 */

public class UNWMonitorHandler implements IMonitorHandler {

    public UNWMonitorHandler() {
        try {
            // Runs once per instance, so each new handler registers the same point again.
            initAppMonitor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reportAlarmSuccess(String moduleName, String monitorPoint, String exception) {
        AppMonitor.Alarm.commitSuccess(moduleName, monitorPoint, exception);
    }


    @Override
    public void reportAlarmFail(String moduleName, String monitorPoint, String errorCode,
                                String errorMsg, String exception) {
        AppMonitor.Alarm.commitFail(moduleName, monitorPoint, errorCode, errorMsg, exception);
    }

    @Override
    public void reportCount(String moduleName, String monitorPoint, String errorCode, double arg) {
        AppMonitor.Counter.commit(moduleName, monitorPoint, errorCode, arg);
    }

    @Override
    public void reportMeasure(String moduleName, String monitorPoint, Map<String, String> dimensionMap, Map<String, Double> measureMap) {
        // A null map drops the report silently; empty maps are still committed.
        if (dimensionMap == null || measureMap == null) {
            return;
        }
        // Any Throwable from building the value sets or committing is swallowed, so reporting
        // never fails the caller.
        try {
            AppMonitor.Stat.commit(moduleName, monitorPoint, DimensionValueSet.fromStringMap(dimensionMap), MeasureValueSet.create(measureMap));
        } catch (Throwable e) {
        }
    }

    @Override
    public void reportStage(String stageName, Map<String, Object> perfParams, long timestamp) {
        // A timestamp of 0 counts as absent, and no stage or property is recorded.
        if (timestamp == 0 || perfParams == null) {
            return;
        } else {

            try {
                // 获取当前Activity的性能Procedure
                IProcedure procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();
                // Without a live procedure, nothing is recorded.
                if (procedure != null && procedure.isAlive()) {
                    // 遍历设置参数
                    for (Map.Entry<String, Object> entry : perfParams.entrySet()) {
                        String name = entry.getKey();
                        // Entries with an empty name or a null value are skipped; the rest are
                        // attached as properties before the stage time is marked.
                        if (TextUtils.isEmpty(name)) {
                            continue;
                        }
                        Object stageValue = entry.getValue();
                        if (stageValue == null) {
                            continue;
                        } else {
                            procedure.addProperty(name, stageValue);
                        }
                    }
                    procedure.stage(stageName, timestamp);
                }
            } catch (Throwable e) {
               /* .ignore*/
            }
        }
    }

    private void initAppMonitor() {
        // These dimension names, plus the "status" measure, define what the performance point
        // accepts.
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("manifestUrl");
        dimensions.addDimension("preloadUrl");
        dimensions.addDimension("currentPageUrl");
        dimensions.addDimension("isPreloadHit");
        dimensions.addDimension("errorCode");
        dimensions.addDimension("errorMsg");
        dimensions.addDimension("isManifest");
        dimensions.addDimension("values");

        MeasureSet measures = MeasureSet.create();
        measures.addMeasure("status");

        AppMonitor.register("PHA", "performance", measures, dimensions);
    }

}
