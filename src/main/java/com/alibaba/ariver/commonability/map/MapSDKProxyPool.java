/*
 * Holds one shared set of typed proxy references for the map module. Each public final field is a
 * ProxyReference subclass whose getProxy returns the interface class it stands for. The fields
 * cover host services (bundle service, tracking, monitor, app manager, config) and several map SDK
 * factory interfaces. Callers read these fields through INSTANCE, and how a reference turns its
 * class into a usable object is left to ProxyReference. The constructor is private and every field
 * is final, so the pool and each reference in it are fixed once the class loads.
 */
package com.alibaba.ariver.commonability.map;

import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.commonability.core.ProxyReference;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.api.log.RVMapSpmTracker;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap2d.IAMap2DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMap3DSDKFactoryV7;
import com.alibaba.ariver.commonability.map.api.sdk.google.IGoogleSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.web.IWebMapSDKFactory;
import com.alibaba.ariver.kernel.common.service.RVConfigService;

public class MapSDKProxyPool {

    /**
     * Created eagerly during class initialization. The private constructor keeps this the only
     * instance, so every caller shares the same reference objects.
     */
    public static final MapSDKProxyPool INSTANCE = new MapSDKProxyPool();
    /**
     * Each reference is an anonymous subclass whose only job is to tell ProxyReference which
     * interface to look up. The type argument and the returned class must name the same interface,
     * or callers would get a reference typed for one interface but keyed on another.
     */
    public final ProxyReference<RVMapBundleService> mapBundleService = new ProxyReference<RVMapBundleService>() {
        @Override
        public Class<RVMapBundleService> getProxy() {
            return RVMapBundleService.class;
        }
    };
    public final ProxyReference<RVMapSpmTracker> mapSpmTracker = new ProxyReference<RVMapSpmTracker>() {
        @Override
        public Class<RVMapSpmTracker> getProxy() {
            return RVMapSpmTracker.class;
        }
    };

    public final ProxyReference<RVMonitor> monitor = new ProxyReference<RVMonitor>() {
        @Override
        public Class<RVMonitor> getProxy() {
            return RVMonitor.class;
        }
    };

    public final ProxyReference<AppManager> appManager = new ProxyReference<AppManager>() {
        @Override
        public Class<AppManager> getProxy() {
            return AppManager.class;
        }
    };
    /**
     * Same pattern for the config service: the returned class is the key, and the generic type is
     * what callers see.
     */
    public final ProxyReference<RVConfigService> configService = new ProxyReference<RVConfigService>() {

        @Override
        public Class<RVConfigService> getProxy() {
            return RVConfigService.class;
        }
    };

    /**
     * The map SDK factory references below follow the same pattern, one field per factory
     * interface. A further map backend would need its own field here, with a type argument and
     * returned class that match.
     */
    public final ProxyReference<IAMap2DSDKFactory> aMap2DSDKFactory =
            new ProxyReference<IAMap2DSDKFactory>() {

                @Override
                public Class<IAMap2DSDKFactory> getProxy() {
                    return IAMap2DSDKFactory.class;
                }
            };
    public final ProxyReference<IAMap3DSDKFactory> aMap3DSDKFactory =
            new ProxyReference<IAMap3DSDKFactory>() {
                @Override
                public Class<IAMap3DSDKFactory> getProxy() {
                    return IAMap3DSDKFactory.class;
                }
            };
    public final ProxyReference<IGoogleSDKFactory> googleSDKFactory =
            new ProxyReference<IGoogleSDKFactory>() {
                @Override
                public Class<IGoogleSDKFactory> getProxy() {
                    return IGoogleSDKFactory.class;
                }
            };
    public final ProxyReference<IWebMapSDKFactory> webMapSDKFactory =
            new ProxyReference<IWebMapSDKFactory>() {
                @Override
                public Class<IWebMapSDKFactory> getProxy() {
                    return IWebMapSDKFactory.class;
                }
            };
    public final ProxyReference<ILimitedMapSDKFactory> limitedMapSDKFactory =
            new ProxyReference<ILimitedMapSDKFactory>() {
                @Override
                public Class<ILimitedMapSDKFactory> getProxy() {
                    return ILimitedMapSDKFactory.class;
                }
            };

    /**
     * Kept apart from aMap3DSDKFactory because each is keyed by its own interface class, so the
     * two 3D factory interfaces resolve independently of each other.
     */
    public final ProxyReference<IAMap3DSDKFactoryV7> aMap3DSDKFactoryV7 =
            new ProxyReference<IAMap3DSDKFactoryV7>() {

                @Override
                public Class<IAMap3DSDKFactoryV7> getProxy() {
                    return IAMap3DSDKFactoryV7.class;
                }
            };
    public final ProxyReference<IMapBoxSDKFactory> mapBoxSDKFactory =
            new ProxyReference<IMapBoxSDKFactory>() {

                @Override
                public Class<IMapBoxSDKFactory> getProxy() {
                    return IMapBoxSDKFactory.class;
                }
            };

    /**
     * Private so that outside code cannot build a second pool; INSTANCE is the only access point.
     */
    private MapSDKProxyPool() {
        // Nothing
    }

}
