/*
 * Describes a polygon before drawing: corners added one at a time, plus fill, stroke color and
 * width.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IPolygonOptions<T> extends IMapSDKNode<T> {

    IPolygonOptions<T> add(ILatLng latlng);

    IPolygonOptions<T> fillColor(int fillColor);

    IPolygonOptions<T> strokeColor(int strokeColor);

    IPolygonOptions<T> strokeWidth(float strokeWidth);

}
