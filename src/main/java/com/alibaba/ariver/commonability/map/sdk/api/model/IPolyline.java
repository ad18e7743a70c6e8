/*
 * A drawn line: read or replace its points, toggle visibility, change its texture, or remove it.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.util.List;

public interface IPolyline<T> extends IMapSDKNode<T> {

    void remove();

    List<ILatLng> getPoints();

    void setPoints(List<ILatLng> iPointList);

    void setVisible(boolean visible);

    boolean isVisible();

    void setCustomTexture(IBitmapDescriptor bd);

}
