/* Stand-in for the map SDK's Polyline (outside SDK, a map renderer): a line on the map; it holds its state
 * and draws nothing. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final List<Polyline> mOwner;
    private List<LatLng> mPoints;
    private boolean mVisible;
    private BitmapDescriptor mCustomTexture;
    private final PolylineOptions mOptions;

    public Polyline(PolylineOptions options, List<Polyline> owner) {
        mOwner = owner;
        mOptions = options;
        mPoints = new ArrayList<>(options.mPoints);
        mVisible = options.mVisible;
        mCustomTexture = options.mCustomTexture;
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(mPoints);
    }

    public void setPoints(List<LatLng> points) {
        mPoints = points == null ? new ArrayList<LatLng>() : new ArrayList<>(points);
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public void setCustomTexture(BitmapDescriptor texture) {
        mCustomTexture = texture;
    }

    public PolylineOptions getOptions() {
        return mOptions;
    }

    /**
     * Only drops this line from the owner list, and does nothing with a null list; the SDK's
     * remove takes it off the map.
     */
    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }
}
