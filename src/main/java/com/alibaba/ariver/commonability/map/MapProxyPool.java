package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.commonability.core.ProxyReference;
import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;

/**
 * The map's host services (beside MapSDKProxyPool's SDK factories), each reached through its
 * ProxyReference.
 */
public class MapProxyPool {

    public static final MapProxyPool INSTANCE = new MapProxyPool();

    public final ProxyReference<RVMapLitePerfLogger> mapLitePerfLogger = new ProxyReference<RVMapLitePerfLogger>() {
        @Override
        public Class<RVMapLitePerfLogger> getProxy() {
            return RVMapLitePerfLogger.class;
        }
    };

    private MapProxyPool() {
    }
}
