/* Stand-in for the map SDK's PolygonOptions (outside SDK, a map renderer): the points and look of a new
 * polygon. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    final List<LatLng> mPoints = new ArrayList<>();
    int mFillColor;
    int mStrokeColor = 0xff000000;
    float mStrokeWidth = 10;
    float mZIndex;
    boolean mVisible = true;

    public PolygonOptions add(LatLng point) {
        if (point != null) {
            mPoints.add(point);
        }
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            add(point);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        mFillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public PolygonOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }
}
