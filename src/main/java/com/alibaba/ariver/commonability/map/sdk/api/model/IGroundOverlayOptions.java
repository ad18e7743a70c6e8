/*
 * Describes an image laid over bounds on the map: anchor point, bearing, z-order, visibility,
 * transparency and the image itself, with chainable setters.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IGroundOverlayOptions<T> extends IMapSDKNode<T> {

    IGroundOverlayOptions<T> anchor(float u, float v);

    IGroundOverlayOptions<T> bearing(float bearing);

    IGroundOverlayOptions<T> zIndex(float zIndex);

    IGroundOverlayOptions<T> visible(boolean visible);

    IGroundOverlayOptions<T> transparency(float transparency);

    IGroundOverlayOptions<T> image(IBitmapDescriptor image);

    IGroundOverlayOptions<T> positionFromBounds(ILatLngBounds bounds);

}
