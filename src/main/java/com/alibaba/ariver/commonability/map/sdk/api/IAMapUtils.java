/*
 * Declares one SDK utility: the distance between two coordinates, as a float.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;

public interface IAMapUtils<T> extends IMapSDKNode<T> {

    float calculateLineDistance(ILatLng iLatLng, ILatLng iLatLng2);

}
