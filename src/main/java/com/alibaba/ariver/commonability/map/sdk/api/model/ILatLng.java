/*
 * One coordinate, latitude and longitude in degrees, wrapping the SDK's point.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ILatLng<T> extends IMapSDKNode<T> {

    double latitude();

    double longitude();

}
