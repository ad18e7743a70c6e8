/*
 * Each report method writes one line to the log under the map view's tag: errors at error level,
 * and location outcomes and timings at debug level. Nothing is sent anywhere else.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Reports the map's errors and location results to monitoring; here they are logged.
 */
public class ReportController extends H5MapController {

    private static final String TAG = "RVEmbedMapView";

    public ReportController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void reportJsApiError(String api, int error, String message) {
        // The app id comes from the page's app and shows as "null" in the line when the container
        // has no page or app.
        RVLogger.e(TAG, "jsapi error " + api + " " + error + " " + message + " appId " + mMapContainer.getAppId());
    }

    public void reportParamError(int error) {
        RVLogger.e(TAG, "param error " + error);
    }

    public void reportException(String where, String message) {
        RVLogger.e(TAG, "exception in " + where + ": " + message);
    }

    public void reportLocation(boolean success) {
        // The boolean is the only input, so the line shows no cause of a failure.
        RVLogger.d(TAG, "location " + (success ? "success" : "failed"));
    }

    public void reportLocationTime(long duration) {
        RVLogger.d(TAG, "location time " + duration);
    }
}
