/*
 * Switches world vector maps on or off through the SDK's maps initializer.
 */
package com.alibaba.ariver.commonability.map.api.sdk.mapbox;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;

public interface IMapBoxMapsInitializerInvoker {

    void loadWorldVectorMap(IMapsInitializer target, boolean enable);
}
