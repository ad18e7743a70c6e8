/*
 * A drawn tile layer; remove is its one operation.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ITileOverlay<T> extends IMapSDKNode<T> {

    void remove();

}
