/*
 * Converts between longitude/latitude and integer geo points, writing each result into the point
 * passed in.
 */
package com.alibaba.ariver.commonability.map.sdk.api.mapcore;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IMapProjection<T> extends IMapSDKNode<T> {

    boolean lonLat2Geo(double d, double d2, Point point);

    boolean geo2LonLat(int x, int y, RVDPoint floatPoint);

}
