/*
 * A box given by its southwest and northeast corners; IBuilder grows one from included points
 * until build.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ILatLngBounds<T> extends IMapSDKNode<T> {

    ILatLng southwest();

    ILatLng northeast();

    interface IBuilder<T> extends IMapSDKNode<T> {
        IBuilder<T> include(ILatLng point);

        ILatLngBounds build();
    }

}
