/*
 * Picks the map SDK factory that matches a requested map kind, using one shared instance.
 * getFactoryByContext reads the kind from a context and hands it to getFactoryBySDK.
 * getFactoryBySDK switches over four kinds and fetches the matching factory from the proxy pool. A
 * null context, a null kind or a kind outside those four gives null.
 */
package com.alibaba.ariver.commonability.map.api.sdk;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class MapSDKManager {

    private static final String TAG = "MapSDKManager";

    /**
     * The private constructor below makes this the only instance.
     */
    public static final MapSDKManager INSTANCE = new MapSDKManager();

    private MapSDKManager() {

    }

    public IMapSDKFactory getFactoryByContext(MapSDKContext mapSDKContext) {
        return mapSDKContext != null ? getFactoryBySDK(mapSDKContext.getMapSDK()) : null;
    }

    public IMapSDKFactory getFactoryBySDK(MapSDKContext.MapSDK mapSDK) {
        if (mapSDK == null) {
            return null;
        }
        IMapSDKFactory factory;
        // Each case reads its factory from the pool's matching slot with get(true), so the factory
        // itself lives in the pool and not here.
        switch (mapSDK) {
            case AMap3D:
                factory = MapSDKProxyPool.INSTANCE.aMap3DSDKFactory.get(true);
                break;
            case AMap2D:
                factory = MapSDKProxyPool.INSTANCE.aMap2DSDKFactory.get(true);
                break;
            case WebMap:
                factory = MapSDKProxyPool.INSTANCE.webMapSDKFactory.get(true);
                break;
            case Google:
                factory = MapSDKProxyPool.INSTANCE.googleSDKFactory.get(true);
                break;
            // Any enum constant without a case lands here, is logged as an error and yields null.
            default:
                factory = null;
                RVLogger.e(TAG, "map sdk factory is not found for default");
        }
        return factory;
    }


}
