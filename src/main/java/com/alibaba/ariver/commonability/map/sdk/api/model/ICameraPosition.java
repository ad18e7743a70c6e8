/*
 * A read-only view of the camera: target, zoom, tilt, bearing, and an isAbroad flag.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICameraPosition<T> extends IMapSDKNode<T> {

    ILatLng target();

    float zoom();

    float tilt();

    float bearing();

    boolean isAbroad();

}
