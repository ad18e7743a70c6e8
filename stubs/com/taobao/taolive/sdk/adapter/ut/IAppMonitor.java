/* Stand-in for the live SDK's monitoring interface (outside SDK, monitoring): counts successes and failures by module and point. */
package com.taobao.taolive.sdk.adapter.ut;

import com.taobao.taolive.sdk.model.common.MonitorDimension;
import com.taobao.taolive.sdk.model.common.MonitorMeasure;

import java.util.List;
import java.util.Map;

public interface IAppMonitor {

    void register(String module, String monitorPoint, List<MonitorMeasure> measures, List<MonitorDimension> dimensions);

    void commit(String module, String monitorPoint, Map<String, String> dimensions, Map<String, Double> measures);

    void commitSuccess(String module, String monitorPoint);

    void commitSuccess(String module, String monitorPoint, String measure);

    void commitFail(String module, String monitorPoint, String errorCode, String errorMessage);

    void commitFail(String module, String monitorPoint, String measure, String errorCode, String errorMessage);
}
