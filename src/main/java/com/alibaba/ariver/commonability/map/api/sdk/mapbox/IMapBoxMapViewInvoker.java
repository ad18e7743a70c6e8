/*
 * Switches world vector maps on or off for a map view.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.IMapView;

public interface IMapBoxMapViewInvoker {

    void loadWorldVectorMap(IMapView target, boolean enable);
}
