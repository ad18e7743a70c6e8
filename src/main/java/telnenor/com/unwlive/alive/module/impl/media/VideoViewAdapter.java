/*
 * Backs the player's config, log and monitor adapter interfaces with shared services: getConfig
 * reads from the OrangeConfig singleton with the caller's default, the five log levels forward tag
 * and message to the matching AdapterForTLog method, and the monitor calls go to the app monitor
 * held by the TLiveAdapter singleton. Only register reshapes data, copying the player's measure
 * and dimension objects into the live SDK's own model types, while the commit methods pass their
 * arguments through unchanged. Each method first checks the shared static $ipChange and, when it
 * holds an IpChange, hands its signature string and arguments to ipc$dispatch instead.
 */
package telnenor.com.unwlive.alive.module.impl.media;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.adapter.LogAdapter;
import com.taobao.adapter.MonitorAdapter;
import com.taobao.adapter.MonitorDimension;
import com.taobao.adapter.MonitorMeasure;
import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoViewAdapter implements ConfigAdapter, LogAdapter, MonitorAdapter {
    /**
     * Static and shared across instances; each method copies it into a local once per call, and
     * null means every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;

    public String getConfig(String namespace, String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        // The caller's default is passed through, so OrangeConfig can fall back to defaultValue
        // when it has no entry for this namespace and key.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? OrangeConfig.getInstance().getConfig(namespace, key, defaultValue) : (String) ipChange.ipc$dispatch("getConfig.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, namespace, key, defaultValue});
    }

    public void onLogv(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each log level maps one-to-one to the AdapterForTLog method of the same level;
            // nothing is filtered or reformatted here.
            AdapterForTLog.logv(tag, message);
        } else {
            ipChange.ipc$dispatch("onLogv.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        }
    }

    public void onLogd(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logd(tag, message);
        } else {
            ipChange.ipc$dispatch("onLogd.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        }
    }

    public void onLogi(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logi(tag, message);
        } else {
            ipChange.ipc$dispatch("onLogi.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        }
    }

    public void onLogw(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.logw(tag, message);
        } else {
            ipChange.ipc$dispatch("onLogw.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        }
    }

    public void onLoge(String tag, String message) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            AdapterForTLog.loge(tag, message);
        } else {
            ipChange.ipc$dispatch("onLoge.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tag, message});
        }
    }

    public void register(String module, String monitorPoint, List<MonitorMeasure> measureList, List<MonitorDimension> dimensionList) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Convert to the live SDK's monitor model types
            List<com.taobao.taolive.sdk.model.common.MonitorMeasure> measures = new ArrayList<>();
            // A null list yields an empty list rather than null, so the app monitor always
            // receives two non-null lists.
            if (measureList != null) {
                for (MonitorMeasure measure : measureList) {
                    // Copies name, value, min and max field by field; for example a measure named
                    // load with min 0 and max 100 becomes an SDK measure with those same four
                    // values. A null element in the list would throw a NullPointerException here.
                    measures.add(new com.taobao.taolive.sdk.model.common.MonitorMeasure(measure.name, measure.value, measure.min, measure.max));
                }
            }
            List<com.taobao.taolive.sdk.model.common.MonitorDimension> dimensions = new ArrayList<>();
            if (dimensionList != null) {
                for (MonitorDimension dimension : dimensionList) {
                    // Dimensions carry only a name and a value, so just those two fields are
                    // copied for each entry.
                    dimensions.add(new com.taobao.taolive.sdk.model.common.MonitorDimension(dimension.name, dimension.value));
                }
            }
            // The converted lists are registered here, while the dispatch path below receives the
            // original, unconverted lists.
            TLiveAdapter.getInstance().getAppMonitor().register(module, monitorPoint, measures, dimensions);
            return;
        }
        ipChange.ipc$dispatch("register.(Ljava/lang/String;Ljava/lang/String;Ljava/util/List;Ljava/util/List;)V", new Object[]{this, module, monitorPoint, measureList, dimensionList});
    }

    public void statCommit(String module, String monitorPoint, Map<String, String> dimensionValues, Map<String, Double> measureValues) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Both maps are passed on as received, dimensions first and then measures, with no
            // copying or conversion.
            TLiveAdapter.getInstance().getAppMonitor().commit(module, monitorPoint, dimensionValues, measureValues);
        } else {
            ipChange.ipc$dispatch("statCommit.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)V", new Object[]{this, module, monitorPoint, dimensionValues, measureValues});
        }
    }

    public void alarmCommitSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Records a success alarm for this module and monitor point, with arg passed along
            // unchanged.
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess(module, monitorPoint, arg);
        } else {
            ipChange.ipc$dispatch("alarmCommitSuccess.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, arg});
        }
    }

    public void alarmCommitFail(String module, String monitorPoint, String errorCode, String errorMessage) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Records a failure alarm carrying the error code and message exactly as received.
            TLiveAdapter.getInstance().getAppMonitor().commitFail(module, monitorPoint, errorCode, errorMessage);
        } else {
            ipChange.ipc$dispatch("alarmCommitFail.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, module, monitorPoint, errorCode, errorMessage});
        }
    }
}
