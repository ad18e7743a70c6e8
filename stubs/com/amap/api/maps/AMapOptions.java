/* Stand-in for the map SDK's AMapOptions (outside SDK, a map renderer): the starting camera and controls of a new
 * map view. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Collects a new map's starting camera, logo position and control switches through chained
 * setters; AMap's constructor copies the switches into its UiSettings and keeps its own default
 * camera when none is set here.
 */
public class AMapOptions {
    public static final int LOGO_POSITION_BOTTOM_LEFT = 0;
    public static final int LOGO_POSITION_BOTTOM_CENTER = 1;
    public static final int LOGO_POSITION_BOTTOM_RIGHT = 2;

    private int mLogoPosition = LOGO_POSITION_BOTTOM_LEFT;
    private CameraPosition mCamera;
    private boolean mScaleControlsEnabled;
    private boolean mZoomControlsEnabled = true;
    private boolean mCompassEnabled;
    private boolean mScrollGesturesEnabled = true;
    private boolean mZoomGesturesEnabled = true;
    private boolean mTiltGesturesEnabled = true;
    private boolean mRotateGesturesEnabled = true;

    public AMapOptions logoPosition(int position) {
        mLogoPosition = position;
        return this;
    }

    public AMapOptions camera(CameraPosition camera) {
        mCamera = camera;
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        mScaleControlsEnabled = enabled;
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
        return this;
    }

    public AMapOptions compassEnabled(boolean enabled) {
        mCompassEnabled = enabled;
        return this;
    }

    public AMapOptions scrollGesturesEnabled(boolean enabled) {
        mScrollGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions zoomGesturesEnabled(boolean enabled) {
        mZoomGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        mTiltGesturesEnabled = enabled;
        return this;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        mRotateGesturesEnabled = enabled;
        return this;
    }

    public int getLogoPosition() {
        return mLogoPosition;
    }

    public CameraPosition getCamera() {
        return mCamera;
    }

    public Boolean getScaleControlsEnabled() {
        return mScaleControlsEnabled;
    }

    public Boolean getZoomControlsEnabled() {
        return mZoomControlsEnabled;
    }

    public Boolean getCompassEnabled() {
        return mCompassEnabled;
    }

    public Boolean getScrollGesturesEnabled() {
        return mScrollGesturesEnabled;
    }

    public Boolean getZoomGesturesEnabled() {
        return mZoomGesturesEnabled;
    }

    public Boolean getTiltGesturesEnabled() {
        return mTiltGesturesEnabled;
    }

    public Boolean getRotateGesturesEnabled() {
        return mRotateGesturesEnabled;
    }
}
