/*
 * Describes a circle before drawing: center, radius, stroke width and colors, with each setter
 * returning the options for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICircleOptions<T> extends IMapSDKNode<T> {

    ICircleOptions<T> center(ILatLng iLatLng);

    ICircleOptions<T> radius(double d);

    ICircleOptions<T> strokeWidth(float f);

    ICircleOptions strokeColor(int color);

    ICircleOptions fillColor(int color);

}
