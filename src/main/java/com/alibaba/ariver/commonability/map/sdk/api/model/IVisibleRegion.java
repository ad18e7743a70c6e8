/*
 * The part of the map on screen, given as lat/lng bounds.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IVisibleRegion<T> extends IMapSDKNode<T> {

    ILatLngBounds latLngBounds();

}
