/*
 * Wraps the static AMap SDK MapsInitializer behind IMapsInitializer. The base class receives null
 * because no method here reads a wrapped instance; the direct calls go to MapsInitializer's static
 * methods. disableCachedMapDataUpdate and setExceptionLogger are routed through an optional
 * limited-SDK invoker, and loadWorldVectorMap through an optional MapBox invoker. Both invokers
 * are looked up in MapSDKProxyPool on every call. Failures in initialize and in the invoker calls
 * are logged rather than thrown.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import android.content.Context;
import android.os.RemoteException;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapSDKFactory;
import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.amap.api.maps.MapsInitializer;

public class MapsInitializerImpl extends AMap3DSDKNode<MapsInitializer> implements IMapsInitializer<MapsInitializer>{
    private static final String TAG = "MapsInitializerImpl";

    public MapsInitializerImpl() {
        super(null);
    }

    @Override
    public void initialize(Context context) {
        // A RemoteException from initialize is only logged, so the caller is not told whether
        // initialization succeeded.
        try {
            MapsInitializer.initialize(context);
        } catch (RemoteException e) {
            RVLogger.e(TAG, e);
        }
    }

    @Override
    public void loadWorldGridMap(boolean load) {
        MapsInitializer.loadWorldGridMap(load);
    }

    @Override
    public void disableCachedMapDataUpdate(boolean disable) {
        // When no limited factory or invoker is present, the setting is dropped without notice.
        // The invoker receives this wrapper, and any Throwable it raises, Errors included, is
        // caught and logged.
        ILimitedMapSDKFactory limitedMapSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (limitedMapSDKFactory != null) {
            ILimitedMapsInitializerInvoker mapsInitializerInvoker = limitedMapSDKFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.disableCachedMapDataUpdate(this, disable);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setExceptionLogger(IExceptionLogger exceptionLogger) {
        // This uses the same lookup and catch-all logging as disableCachedMapDataUpdate; the
        // logger is passed on only when the invoker exists.
        ILimitedMapSDKFactory limitedMapSDKFactory = MapSDKProxyPool.INSTANCE.limitedMapSDKFactory.get();
        if (limitedMapSDKFactory != null) {
            ILimitedMapsInitializerInvoker mapsInitializerInvoker = limitedMapSDKFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.setExceptionLogger(this, exceptionLogger);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean download) {
        MapsInitializer.setDownloadCoordinateConvertLibrary(download);
    }

    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }

    @Override
    public void loadWorldVectorMap(boolean enable) {
        // Unlike the MapViewImpl and TextureMapViewImpl versions, this call is wrapped in a catch
        // of Throwable, so a failing invoker is logged instead of propagating.
        IMapBoxSDKFactory mapBoxSDKFactory = MapSDKProxyPool.INSTANCE.mapBoxSDKFactory.get();
        if (mapBoxSDKFactory != null) {
            IMapBoxMapsInitializerInvoker mapsInitializerInvoker = mapBoxSDKFactory.getMapsInitializerInvoker();
            if (mapsInitializerInvoker != null) {
                try {
                    mapsInitializerInvoker.loadWorldVectorMap(this, enable);
                } catch (Throwable e) {
                    RVLogger.e(TAG, e);
                }
            }
        }
    }
}
