/*
 * A marker placed on the map. It carries a position, an icon, a title and snippet shown in an info
 * window, visibility, rotation, z-order and flatness. It can also hold an object the caller
 * attaches and can run animations.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;

import java.util.List;

public interface IMarker<T> extends IMapSDKNode<T> {

    Object getObject();

    boolean isInfoWindowShown();

    void showInfoWindow();

    void hideInfoWindow();

    void setIcon(IBitmapDescriptor bitmapDescriptor);

    ILatLng getPosition();

    String getTitle();

    String getSnippet();

    void setVisible(boolean visible);

    void setTitle(String title);

    void setSnippet(String snippet);

    void setRotateAngle(float angle);

    float getRotateAngle();

    void setObject(Object object);

    List<IBitmapDescriptor> getIcons();

    boolean isVisible();

    void setPosition(ILatLng position);

    void setPositionByPixels(int x, int y);

    String getId();

    void remove();

    void destroy();

    /**
     * Attaching an animation and starting it are separate calls.
     */
    void setAnimation(IAnimation animation);

    void startAnimation();

    void setFlat(boolean flat);

    float getZIndex();

    void setZIndex(float zIndex);

}
