/*
 * Describes a marker before it is added: anchor, position, icon, dragging, z-order, title,
 * snippet, visibility and flatness, with each setter returning the options for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IMarkerOptions<T> extends IMapSDKNode<T> {

    IMarkerOptions<T> anchor(float u, float v);

    IMarkerOptions<T> position(ILatLng position);

    IMarkerOptions<T> icon(IBitmapDescriptor bitmapDescriptor);

    IMarkerOptions<T> draggable(boolean draggable);

    IMarkerOptions<T> zIndex(float zIndex);

    IMarkerOptions<T> title(String title);

    IMarkerOptions<T> snippet(String snippet);

    IMarkerOptions<T> visible(boolean visible);

    IMarkerOptions<T> setFlat(boolean flat);

}
