package com.alibaba.triver.kit.api.proxy;

import android.app.Activity;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

/**
 * Performance monitor of a mini app: stage times (now or at a given time), extra performance data,
 * and the properties the host's page tracking records for the current and the next page.
 */
public interface ITriverMonitorProxy extends Proxiable {
    void addStagePerformance(App app, String stage);

    void addStagePerformance(App app, String stage, long time);

    void addData2Performance(App app, String key, String value);

    void updatePageProperties(Activity activity, Map<String, String> properties);

    void updateNextPageProperties(Activity activity, Map<String, String> properties);
}
