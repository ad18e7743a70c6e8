/*
 * Wraps one SDK camera change and declares no methods of its own.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

public interface ICameraUpdate<T> extends IMapSDKNode<T> {

}
