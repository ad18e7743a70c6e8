/*
 * Switches world vector maps on or off for a texture map view.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;

public interface IMapBoxTextureMapViewInvoker {

    void loadWorldVectorMap(ITextureMapView target, boolean enable);
}
