package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * World vector maps, supplied by an optional bundle.
 */
public interface IMapBoxSDKFactory extends Proxiable {

    IMapBoxMapViewInvoker getMapViewInvoker();

    IMapBoxTextureMapViewInvoker getTextureMapViewInvoker();

    IMapBoxMapsInitializerInvoker getMapsInitializerInvoker();
}
