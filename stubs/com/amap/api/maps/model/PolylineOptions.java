/* Stand-in for the map SDK's PolylineOptions (outside SDK, a map renderer): the points and look of a new line. */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
    public enum LineCapType {
        LineCapButt, LineCapSquare, LineCapArrow, LineCapRound;

        /** The type of the given number, in the order above; LineCapButt when out of range. */
        public static LineCapType valueOf(int type) {
            LineCapType[] types = values();
            return type >= 0 && type < types.length ? types[type] : LineCapButt;
        }
    }

    public enum LineJoinType {
        LineJoinBevel, LineJoinMiter, LineJoinRound;

        /** The type of the given number, in the order above; LineJoinBevel when out of range. */
        public static LineJoinType valueOf(int type) {
            LineJoinType[] types = values();
            return type >= 0 && type < types.length ? types[type] : LineJoinBevel;
        }
    }

    final List<LatLng> mPoints = new ArrayList<>();
    float mWidth = 10;
    int mColor = 0xff000000;
    List<Integer> mColorValues;
    BitmapDescriptor mCustomTexture;
    boolean mDottedLine;
    float mZIndex;
    boolean mVisible = true;
    LineCapType mLineCapType = LineCapType.LineCapRound;
    LineJoinType mLineJoinType = LineJoinType.LineJoinBevel;

    public PolylineOptions add(LatLng point) {
        if (point != null) {
            mPoints.add(point);
        }
        return this;
    }

    public PolylineOptions add(LatLng... points) {
        for (LatLng point : points) {
            add(point);
        }
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng point : points) {
                add(point);
            }
        }
        return this;
    }

    public PolylineOptions width(float width) {
        mWidth = width;
        return this;
    }

    public PolylineOptions color(int color) {
        mColor = color;
        return this;
    }

    public PolylineOptions colorValues(List<Integer> colorValues) {
        mColorValues = colorValues;
        return this;
    }

    public PolylineOptions setCustomTexture(BitmapDescriptor texture) {
        mCustomTexture = texture;
        return this;
    }

    public PolylineOptions setDottedLine(boolean dottedLine) {
        mDottedLine = dottedLine;
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public PolylineOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public PolylineOptions lineCapType(LineCapType type) {
        mLineCapType = type;
        return this;
    }

    public PolylineOptions lineJoinType(LineJoinType type) {
        mLineJoinType = type;
        return this;
    }

    public List<LatLng> getPoints() {
        return mPoints;
    }

    public float getWidth() {
        return mWidth;
    }

    public int getColor() {
        return mColor;
    }

    public boolean isDottedLine() {
        return mDottedLine;
    }
}
