package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;

public interface IAMapOptions<T> extends IMapSDKNode<T> {

    int LOGO_POSITION_BOTTOM_RIGHT();

    IAMapOptions<T> logoPosition(int i);

    IAMapOptions<T> camera(ICameraPosition iCameraPosition);

    IAMapOptions<T> scaleControlsEnabled(boolean z);

    IAMapOptions<T> zoomControlsEnabled(boolean z);

    IAMapOptions<T> compassEnabled(boolean z);

    IAMapOptions<T> scrollGesturesEnabled(boolean z);

    IAMapOptions<T> zoomGesturesEnabled(boolean z);

    IAMapOptions<T> tiltGesturesEnabled(boolean z);

    IAMapOptions<T> rotateGesturesEnabled(boolean z);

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
