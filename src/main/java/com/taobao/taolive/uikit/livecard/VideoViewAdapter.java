/*
 * Bridges three adapter interfaces onto concrete services: the five log-level callbacks go to
 * AdapterForTLog, getConfig reads through OrangeConfig, and the monitor methods turn plain lists
 * and maps into AppMonitor model objects before registering or committing them. Every method first
 * reads the static $ipChange hook. When the hook is set, the call goes to its ipc$dispatch with a
 * method-descriptor string and an argument array, and the local body is skipped. Instances hold no
 * fields of their own, so the adapter's behaviour depends only on its arguments and on those
 * services.
 */
package com.taobao.taolive.uikit.livecard;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.adapter.MonitorDimension;
import com.taobao.adapter.MonitorMeasure;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.List;
import java.util.Map;

public class VideoViewAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {
    /**
     * Static hook read at the top of every method; null means the method runs its own body. Being
     * volatile, a value stored from another thread is seen by the next call.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Like the other four log methods, passes tag and msg unchanged to the AdapterForTLog method
     * of the same level; no filtering or formatting happens here.
     */
    public void onLogv(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logv(tag, msg);
        } else {
            // The descriptor string names the method and its signature; the array carries the
            // receiver first, then the arguments in declaration order.
            ipChange.ipc$dispatch("onLogv.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    public void onLogd(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logd(tag, msg);
        } else {
            ipChange.ipc$dispatch("onLogd.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    public void onLogi(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logi(tag, msg);
        } else {
            ipChange.ipc$dispatch("onLogi.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    public void onLogw(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logw(tag, msg);
        } else {
            ipChange.ipc$dispatch("onLogw.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    public void onLoge(String tag, String msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.loge(tag, msg);
        } else {
            ipChange.ipc$dispatch("onLoge.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, msg});
        }
    }

    /**
     * Returns whatever OrangeConfig yields for the group and key; defaultValue is passed through,
     * so the fallback is decided there rather than here.
     */
    public String getConfig(String groupName, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
        }
        // The dispatched result is cast to String, so a hook returning another type fails here
        // with ClassCastException.
        return (String) ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, groupName, key, defaultValue});
    }

    /**
     * Builds an AppMonitor MeasureSet and DimensionSet from the MonitorMeasure and
     * MonitorDimension lists, then registers both under module and monitorPoint.
     */
    public void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            MeasureSet measureSet = MeasureSet.create();
            // A null list leaves the set empty instead of failing, the same result as an empty
            // list; null elements inside a list are not checked and throw NullPointerException on
            // field access.
            if (measures != null) {
                for (MonitorMeasure monitorMeasure : measures) {
                    // Each measure keeps its name and passes value, min and max through
                    // Double.valueOf in that order; for example value 0, min 0, max 1000 becomes
                    // Measure(name, 0.0, 0.0, 1000.0).
                    measureSet.addMeasure(new Measure(monitorMeasure.name, Double.valueOf(monitorMeasure.value), Double.valueOf(monitorMeasure.min), Double.valueOf(monitorMeasure.max)));
                }
            }
            DimensionSet dimensionSet = DimensionSet.create();
            if (dimensions != null) {
                for (MonitorDimension monitorDimension : dimensions) {
                    // A dimension carries only a name and a value; null lists are skipped the same
                    // way as for measures.
                    dimensionSet.addDimension(new Dimension(monitorDimension.name, monitorDimension.value));
                }
            }
            AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
            return;
        }
        ipChange.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;)V", new Object[]{this, module, monitorPoint, measures, dimensions});
    }

    /**
     * Commits one sample: the dimension map becomes a DimensionValueSet and the measure map a
     * MeasureValueSet through the library's static factories, which also decide how null maps are
     * treated.
     */
    public void statCommit(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(dimensionValues), MeasureValueSet.create(measureValues));
        } else {
            ipChange.ipc$dispatch("statCommit.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)V", new Object[]{this, module, monitorPoint, dimensionValues, measureValues});
        }
    }

    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Records a successful alarm event; arg is passed through untouched.
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
        } else {
            ipChange.ipc$dispatch("alarmCommitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg});
        }
    }

    /**
     * Records a failed alarm, with the error code and message passed through unchanged.
     */
    public void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        } else {
            ipChange.ipc$dispatch("alarmCommitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, errorCode, errorMsg});
        }
    }
}
