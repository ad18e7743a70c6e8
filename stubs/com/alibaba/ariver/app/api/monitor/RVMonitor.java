/* Stand-in for the mini-app kernel's monitor (outside SDK): flow, error and performance records of the container
 * are only logged; nothing is uploaded. */
package com.alibaba.ariver.app.api.monitor;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class RVMonitor implements Proxiable {

    private static final String TAG = "AriverMonitor";

    public void flowLog(String type, String message, String group, String appId, String pageUrl, Map<String, Object> ext) {
        RVLogger.d(TAG, "flow " + group + " " + type + " app=" + appId + ": " + message);
    }

    public void errorLog(String type, String message, String group, String appId, String pageUrl, Map<String, Object> ext) {
        RVLogger.e(TAG, "error " + group + " " + type + " app=" + appId + ": " + message);
    }

    public void error(Page page, String errorType, String code, String message, Map<String, String> data, Map<String, Object> ext) {
        RVLogger.e(TAG, errorType + " " + code + ": " + message);
    }

    public void performance(String name, Map<String, Object> data) {
        RVLogger.d(TAG, "performance " + name + " " + data);
    }

    /** A performance record of an app's page, logged like the plain one. */
    public void performance(String name, Map<String, Object> data, String appId, String pageUrl, Map<String, Object> ext) {
        RVLogger.d(TAG, "performance " + name + " " + data + " " + appId + " " + pageUrl + " " + ext);
    }

    /** A behaviour event with its sampling level ("high", "middle", "low") and priority. */
    public void event(String eventId, String level, int priority, Map<String, String> data) {
        RVLogger.d(TAG, "event " + eventId + " " + level + "/" + priority + " " + data);
    }
}
