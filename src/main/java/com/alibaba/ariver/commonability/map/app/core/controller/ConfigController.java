/*
 * Gives the map's feature switches as fixed answers. Collision handling, moving to the location on
 * timeout, and showing routes with a check are on; every other switch is off. No answer depends on
 * the container passed to the constructor or changes at run time, so a switch changes only by
 * editing its return value here.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * The map's switches. They come from the remote config, which here always gives the defaults below:
 * the plain behaviour, with the optional extras off.
 */
public class ConfigController extends H5MapController {

    public ConfigController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public boolean isDebugToolsEnabled() {
        return false;
    }

    public boolean isMapAuthLocationEnabled() {
        return false;
    }

    public boolean isMapAuthLocationByLbs() {
        return false;
    }

    public boolean isMapDoCollisionEnabled() {
        return true;
    }

    public boolean isMapMultiSensorsEnabled() {
        return false;
    }

    public boolean isMapWebCacheEnabled() {
        return false;
    }

    public boolean isMoveToLocationByTimeout() {
        return true;
    }

    public boolean isRenderSavedLocation() {
        return false;
    }

    public boolean isRenderTileOverlayFast() {
        return false;
    }

    public boolean isShowLocationByCheck() {
        return false;
    }

    public boolean isShowRouteWithCheck() {
        return true;
    }

    public boolean isShowRouteWithDash() {
        return false;
    }

    public boolean isCustomTileOverlayCacheSize() {
        return false;
    }

    public boolean isCustomTileOverlayDataLoader() {
        return false;
    }
}
