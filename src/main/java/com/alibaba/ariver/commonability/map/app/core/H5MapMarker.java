package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.marker.grid.CellTarget;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;

/**
 * A marker of the page (its data) together with the marker on the map that shows it.
 */
public class H5MapMarker implements CellTarget {

    public final String id;

    public Marker marker;

    public final RVMarker rvMarker;

    /**
     * Where the marker stands on the screen, as the last collision pass found it.
     */
    public Point screenLocation;

    private boolean mCollision;

    private H5MapMarker mClusteredRoot;

    public H5MapMarker(Marker marker, RVMarker rvMarker) {
        this.id = marker != null ? marker.id : null;
        this.marker = marker;
        this.rvMarker = rvMarker;
    }

    public RVLatLng getPosition() {
        return rvMarker != null ? rvMarker.getPosition() : null;
    }

    /**
     * The marker's own visibility: one hidden by a collision still counts as visible.
     */
    public boolean isVisible() {
        return rvMarker != null && (rvMarker.isVisible() || mCollision);
    }

    /**
     * Only the page's markers take part in collisions (not the location marker, which has no data).
     */
    public boolean canCollision() {
        return marker != null;
    }

    public boolean isWatchCameraForCollision() {
        return canCollision();
    }

    /**
     * Hides the marker while another one it collides with stays shown.
     */
    public void setCollision(boolean collision) {
        mCollision = collision;
        if (rvMarker != null && collision) {
            rvMarker.setVisible(false);
        }
    }

    public void setClusteredRoot(H5MapMarker root) {
        mClusteredRoot = root;
    }

    public boolean isClustered() {
        return mClusteredRoot != null;
    }

    /**
     * Shows the marker again once it neither collides nor stands in a cluster.
     */
    public void onClusterStateChanged() {
        if (rvMarker != null) {
            rvMarker.setVisible(!mCollision && mClusteredRoot == null);
        }
    }

    @Override
    public Point toPoint() {
        return screenLocation;
    }

    public void setRotateAngle(float angle) {
        if (rvMarker != null) {
            rvMarker.setRotateAngle(angle);
        }
    }
}
