/* Stand-in for the map SDK's GroundOverlayOptions (outside SDK, a map renderer): the image and place of a new
 * ground overlay. */
package com.amap.api.maps.model;

public final class GroundOverlayOptions {
    BitmapDescriptor mImage;
    LatLngBounds mBounds;
    float mAnchorU = 0.5f;
    float mAnchorV = 0.5f;
    float mBearing;
    float mZIndex;
    boolean mVisible = true;
    float mTransparency;

    public GroundOverlayOptions image(BitmapDescriptor image) {
        mImage = image;
        return this;
    }

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        mBounds = bounds;
        return this;
    }

    public GroundOverlayOptions anchor(float u, float v) {
        mAnchorU = u;
        mAnchorV = v;
        return this;
    }

    public GroundOverlayOptions bearing(float bearing) {
        mBearing = bearing;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        mZIndex = zIndex;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        mVisible = visible;
        return this;
    }

    public GroundOverlayOptions transparency(float transparency) {
        mTransparency = transparency;
        return this;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }
}
