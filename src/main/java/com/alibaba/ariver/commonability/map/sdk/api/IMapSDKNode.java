package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;

/**
 * An object of the map layer that wraps one object of the map SDK underneath it, and tells which
 * SDK that is.
 */
public interface IMapSDKNode<T> extends MapSDKContext {
    T getSDKNode();
}
