/* Stand-in for the map SDK's Polygon (outside SDK, a map renderer): a polygon on the map; it holds its state
 * and draws nothing. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
    private final List<Polygon> mOwner;
    private List<LatLng> mPoints;
    private boolean mVisible;
    private float mStrokeWidth;
    private int mStrokeColor;
    private int mFillColor;
    private float mZIndex;

    public Polygon(PolygonOptions options, List<Polygon> owner) {
        mOwner = owner;
        mPoints = new ArrayList<>(options.mPoints);
        mVisible = options.mVisible;
        mStrokeWidth = options.mStrokeWidth;
        mStrokeColor = options.mStrokeColor;
        mFillColor = options.mFillColor;
        mZIndex = options.mZIndex;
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

    public void setStrokeWidth(float width) {
        mStrokeWidth = width;
    }

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public void setZIndex(float zIndex) {
        mZIndex = zIndex;
    }

    /**
     * Only takes this polygon out of the owner list, and does nothing when that list is null,
     * whereas the SDK's remove takes the polygon off the map.
     */
    public void remove() {
        if (mOwner != null) {
            mOwner.remove(this);
        }
    }
}
