/*
 * A point of interest on the map: its name, coordinate and id.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IPoi<T> extends IMapSDKNode<T> {

    String getName();

    ILatLng getCoordinate();

    String getPoiId();

    int describeContents();

}
