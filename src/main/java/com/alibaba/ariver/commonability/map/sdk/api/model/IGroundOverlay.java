/*
 * An image laid on the map; it can be removed, shown or hidden, or given a new image.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface IGroundOverlay<T> extends IMapSDKNode<T> {

    void remove();

    void setImage(IBitmapDescriptor iBitmapDescriptor);

    void setVisible(boolean b);

    boolean isVisible();

}
