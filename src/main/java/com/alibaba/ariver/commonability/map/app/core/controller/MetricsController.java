/*
 * Multiplies a size in dp by the screen density of the container's context. When there is no
 * context it falls back to the system resources.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.content.res.Resources;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * Turns the page's sizes (dp) into the map's pixels.
 */
public class MetricsController extends H5MapController {

    public MetricsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public double convertDp(double dp) {
        Context context = mMapContainer.getContext();
        // Example: 10 dp at density 3.0 gives 30.0 pixels.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return dp * resources.getDisplayMetrics().density;
    }
}
