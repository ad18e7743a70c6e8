/*
 * Turns the page's gesture and control options into calls on the map's UI settings. Each setter
 * fetches the settings afresh from the container's current map, so it acts on whichever map is
 * there now. When there is no map yet, the call does nothing and the value is not kept for later.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVUiSettings;

/**
 * The map's gestures and controls as the page switches them.
 */
public class MapSettingController extends H5MapController {

    public MapSettingController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Null when the container has no map; each setter checks this before use.
     */
    private RVUiSettings getUiSettings() {
        RVAMap map = mMapContainer.getMap();
        return map != null ? map.getUiSettings() : null;
    }

    public void setGestureEnable(boolean enable) {
        RVUiSettings uiSettings = getUiSettings();
        if (uiSettings != null) {
            uiSettings.setAllGesturesEnabled(enable);
        }
    }

    public void setShowCompass(boolean show) {
        RVUiSettings uiSettings = getUiSettings();
        if (uiSettings != null) {
            uiSettings.setCompassEnabled(show);
        }
    }

    public void setShowScale(boolean show) {
        RVUiSettings uiSettings = getUiSettings();
        if (uiSettings != null) {
            uiSettings.setScaleControlsEnabled(show);
        }
    }

    public void setTiltGesturesEnable(boolean enable) {
        RVUiSettings uiSettings = getUiSettings();
        if (uiSettings != null) {
            uiSettings.setTiltGesturesEnabled(enable);
        }
    }
}
