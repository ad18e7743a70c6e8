/*
 * Builder-style map options: each setter returns IAMapOptions<T>, so calls can be chained, and
 * each has a matching getter. LOGO_POSITION_BOTTOM_RIGHT() is an instance method supplying an int
 * for logoPosition, so its value depends on the implementation.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;

public interface IAMapOptions<T> extends IMapSDKNode<T> {

    int LOGO_POSITION_BOTTOM_RIGHT();

    IAMapOptions<T> logoPosition(int i);

    IAMapOptions<T> camera(ICameraPosition iCameraPosition);

    IAMapOptions<T> scaleControlsEnabled(boolean enabled);

    IAMapOptions<T> zoomControlsEnabled(boolean enabled);

    IAMapOptions<T> compassEnabled(boolean enabled);

    IAMapOptions<T> scrollGesturesEnabled(boolean enabled);

    IAMapOptions<T> zoomGesturesEnabled(boolean enabled);

    IAMapOptions<T> tiltGesturesEnabled(boolean enabled);

    IAMapOptions<T> rotateGesturesEnabled(boolean enabled);

    int getLogoPosition();

    ICameraPosition getCamera();

    boolean getScaleControlsEnabled();

    boolean getZoomControlsEnabled();

    boolean getCompassEnabled();

    boolean getScrollGesturesEnabled();

    boolean getZoomGesturesEnabled();

    boolean getTiltGesturesEnabled();

    boolean getRotateGesturesEnabled();

}
