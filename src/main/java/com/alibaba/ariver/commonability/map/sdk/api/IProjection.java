/*
 * Converts between coordinates and screen Points in both directions, and gives the visible area as
 * an IVisibleRegion.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IVisibleRegion;

public interface IProjection<T> extends IMapSDKNode<T> {

    Point toScreenLocation(ILatLng latLng);

    ILatLng fromScreenLocation(Point point);

    IVisibleRegion getVisibleRegion();

}
