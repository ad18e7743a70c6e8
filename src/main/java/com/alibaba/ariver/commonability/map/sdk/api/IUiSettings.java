/*
 * Switches the map's on-screen controls and gestures on or off and places the logo; getters read
 * back the control states.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

public interface IUiSettings<T> extends IMapSDKNode<T> {

    void setMyLocationButtonEnabled(boolean enable);

    void setZoomControlsEnabled(boolean zoomControlsEnabled);

    void setScaleControlsEnabled(boolean scaleControlsEnabled);

    /**
     * Only the scale, zoom, compass and my-location button controls have getters; gesture states
     * can be set but not read back.
     */
    boolean isScaleControlsEnabled();

    boolean isZoomControlsEnabled();

    boolean isCompassEnabled();

    boolean isMyLocationButtonEnabled();

    void setCompassEnabled(boolean enable);

    void setZoomInByScreenCenter(boolean aIsZoomInByScreenCenter);

    void setLogoPosition(int anchor);

    void setRotateGesturesEnabled(boolean aGesturesEnabled);

    void setTiltGesturesEnabled(boolean aeTiltGesturesEnabledEnabled);

    void setZoomGesturesEnabled(boolean aZoomGesturesEnabled);

    void setScrollGesturesEnabled(boolean aScrollGesturesEnabled);

    void setGestureScaleByMapCenter(boolean isScaleByMapCenter);

    void setAllGesturesEnabled(boolean allGestureEnabled);

    void setLogoCenter(int x, int y);

}
