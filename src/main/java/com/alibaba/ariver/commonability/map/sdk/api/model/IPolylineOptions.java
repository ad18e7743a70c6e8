/*
 * Describes a line before drawing: points added singly or as a list, width, one color or a list of
 * colors, a texture, dotting and z-order, all chainable.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.util.List;

public interface IPolylineOptions<T> extends IMapSDKNode<T> {

    IPolylineOptions<T> width(float width);

    IPolylineOptions<T> setCustomTexture(IBitmapDescriptor bitmapDescriptor);

    IPolylineOptions<T> colorValues(List<Integer> colorValues);

    IPolylineOptions<T> color(int color);

    IPolylineOptions<T> setDottedLine(boolean dottedLine);

    IPolylineOptions<T> add(ILatLng latlng);

    IPolylineOptions<T> addAll(List<ILatLng> points);

    IPolylineOptions<T> zIndex(float zIndex);

}
