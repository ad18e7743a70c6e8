/*
 * An IMapView variant that adds no methods; only the type sets it apart.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

public interface ITextureMapView<T> extends IMapView<T> {

}
