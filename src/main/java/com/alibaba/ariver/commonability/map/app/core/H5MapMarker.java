package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;

/**
 * A marker of the page (its data) together with the marker on the map that shows it.
 */
public class H5MapMarker {

    public final String id;

    public Marker marker;

    public final RVMarker rvMarker;

    public H5MapMarker(Marker marker, RVMarker rvMarker) {
        this.id = marker != null ? marker.id : null;
        this.marker = marker;
        this.rvMarker = rvMarker;
    }

    public RVLatLng getPosition() {
        return rvMarker != null ? rvMarker.getPosition() : null;
    }

    public boolean isVisible() {
        return rvMarker != null && rvMarker.isVisible();
    }

    public void setRotateAngle(float angle) {
        if (rvMarker != null) {
            rvMarker.setRotateAngle(angle);
        }
    }
}
