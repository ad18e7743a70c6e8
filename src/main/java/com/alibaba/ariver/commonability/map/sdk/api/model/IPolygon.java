/*
 * A drawn polygon. Its outline, stroke, fill, visibility and z-order can be changed after drawing,
 * or it can be removed.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

import java.util.List;

public interface IPolygon<T> extends IMapSDKNode<T> {

    void remove();

    void setVisible(boolean visible);

    boolean isVisible();

    /**
     * Takes the whole point list at once.
     */
    void setPoints(List<ILatLng> iPointList);

    void setStrokeWidth(float strokeWidth);

    void setStrokeColor(int strokeColor);

    void setFillColor(int fillColor);

    void setZIndex(float zIndex);

}
