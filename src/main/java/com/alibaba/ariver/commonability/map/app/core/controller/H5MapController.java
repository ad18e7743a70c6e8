package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;

/**
 * Base for map controllers; each keeps the container it was constructed with.
 */
public abstract class H5MapController{

    public H5MapContainer mMapContainer;

    public H5MapController(H5MapContainer mapContainer) {
        this.mMapContainer = mapContainer;
    }

    public H5MapContainer getMapContainer(){
        return mMapContainer;
    }

    /**
     * The container was created for a page.
     */
    public void onCreate() {
    }

    /**
     * Drops what the controller put on the map.
     */
    public void clear() {
    }
}
