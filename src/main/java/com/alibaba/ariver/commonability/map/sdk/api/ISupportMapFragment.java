/*
 * Wraps an SDK map fragment, returned as T, and gives its IAMap.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

public interface ISupportMapFragment<T> extends IMapSDKNode<T> {

    T getSupportMapFragment();

    IAMap getMap();

}
