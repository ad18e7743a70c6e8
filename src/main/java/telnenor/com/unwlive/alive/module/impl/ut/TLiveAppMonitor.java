/*
 * Bridges the IAppMonitor interface to the AppMonitor library without keeping any state of its
 * own. register converts the SDK's MonitorMeasure and MonitorDimension lists into the library's
 * MeasureSet and DimensionSet for a module and monitor point. commit sends one statistic for such
 * a point, and the commitSuccess and commitFail overloads forward alarm outcomes unchanged.
 */
package telnenor.com.unwlive.alive.module.impl.ut;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.Dimension;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.Measure;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.taolive.sdk.adapter.ut.IAppMonitor;
import com.taobao.taolive.sdk.model.common.MonitorDimension;
import com.taobao.taolive.sdk.model.common.MonitorMeasure;

import java.util.List;
import java.util.Map;

public class TLiveAppMonitor implements IAppMonitor {
    public TLiveAppMonitor() {
    }

    @Override
    public void commit(String module, String monitorPoint, Map<String, String> Dimensions, Map<String, Double> MeasureValues) {
        // The plain maps are converted with DimensionValueSet.fromStringMap and
        // MeasureValueSet.create before being passed on.
        AppMonitor.Stat.commit(module, monitorPoint, DimensionValueSet.fromStringMap(Dimensions), MeasureValueSet.create(MeasureValues));
    }

    @Override
    public void commitSuccess(String module, String monitorPoint, String measure) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, measure);
    }

    @Override
    public void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMessage);
    }

    @Override
    public void commitFail(String module, String monitorPoint, String measure, String errorCode, String errorMessage) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, measure, errorCode, errorMessage);
    }

    @Override
    public void register(String module, String monitorPoint, List<MonitorMeasure> MeasureValues, List<MonitorDimension> Dimensions) {
        // A null measure or dimension list leaves that set empty, but registration still goes
        // ahead with the other set.
        MeasureSet measureSet = MeasureSet.create();
        if (MeasureValues != null) {
            for (MonitorMeasure measure : MeasureValues) {
                // Each measure carries its name, its value and its min and max bounds, copied from
                // the SDK object in that order.
                measureSet.addMeasure(new Measure(measure.name, measure.value, measure.min, measure.max));
            }
        }

        DimensionSet dimensionSet = DimensionSet.create();
        if (Dimensions != null) {
            for (MonitorDimension dimension : Dimensions) {
                // Each dimension is built from the SDK dimension's name and value.
                dimensionSet.addDimension(new Dimension(dimension.name, dimension.value));
            }
        }
        AppMonitor.register(module, monitorPoint, measureSet, dimensionSet);
    }
}
