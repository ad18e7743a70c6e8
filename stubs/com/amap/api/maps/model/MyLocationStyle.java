/* Stand-in for the map SDK's MyLocationStyle (outside SDK, a map renderer): how the user's own place is shown. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_SHOW = 0;
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_FOLLOW = 2;
    public static final int LOCATION_TYPE_MAP_ROTATE = 3;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    public static final int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER = 5;
    public static final int LOCATION_TYPE_FOLLOW_NO_CENTER = 6;
    public static final int LOCATION_TYPE_MAP_ROTATE_NO_CENTER = 7;

    private BitmapDescriptor mIcon;
    private int mStrokeColor;
    private float mStrokeWidth;
    private int mRadiusFillColor;
    private int mType = LOCATION_TYPE_LOCATION_ROTATE;
    private long mInterval = 1000;
    private boolean mShowMyLocation = true;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        mIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        mStrokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        mRadiusFillColor = color;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        mType = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        mInterval = interval;
        return this;
    }

    public MyLocationStyle showMyLocation(boolean show) {
        mShowMyLocation = show;
        return this;
    }

    public boolean isMyLocationShowing() {
        return mShowMyLocation;
    }

    public long getInterval() {
        return mInterval;
    }

    public BitmapDescriptor getMyLocationIcon() {
        return mIcon;
    }

    public int getMyLocationType() {
        return mType;
    }
}
