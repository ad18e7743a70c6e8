/*
 * Static facade that passes map SDK start-up settings to the SDK backend matching a given context.
 * Each public method asks MapSDKManager for that context's factory, takes the factory's static
 * maps initializer and forwards one call to it. Nothing is stored between calls, so the lookup
 * runs again every time. When no factory or initializer is found, the call does nothing. Any
 * Throwable from the backend is logged under TAG and swallowed instead of reaching the caller.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVMapsInitializer {
    
    private static final String TAG = "RVMapsInitializer";
    
    /**
     * Returns null when MapSDKManager has no factory for the context; each caller treats that null
     * as a silent no-op.
     */
    private static IMapsInitializer getMapsInitializer(MapSDKContext mapSDKContext) {
        final IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(mapSDKContext);
        return factory != null ? factory.staticMapsInitializer() : null;
    }
    
    /**
     * The Android context goes straight to the backend initializer; failures are only logged, so
     * callers cannot tell whether initialization succeeded.
     */
    public static void initialize(MapSDKContext mapSDKContext, Context context) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.initialize(context);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
    
    /**
     * The flag is forwarded unchanged, and errors are logged the same way as in initialize.
     */
    public static void loadWorldGridMap(MapSDKContext mapSDKContext, boolean load) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldGridMap(load);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
    
    public static void disableCachedMapDataUpdate(MapSDKContext mapSDKContext, boolean disable) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.disableCachedMapDataUpdate(disable);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
    
    /**
     * Passing null clears the backend's logger. Otherwise the RV logger is adapted: general
     * exceptions go to RVSDKErrorLogger rather than to rvExceptionLogger, and only downloader
     * errors reach rvExceptionLogger, with both codes unchanged.
     */
    public static void setExceptionLogger(MapSDKContext mapSDKContext, final RVExceptionLogger rvExceptionLogger) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                if (rvExceptionLogger == null) {
                    mapsInitializer.setExceptionLogger(null);
                } else {
                    mapsInitializer.setExceptionLogger(new IMapsInitializer.IExceptionLogger() {
                        @Override
                        public void onException(Throwable th) {
                            RVSDKErrorLogger.log(th);
                        }
    
                        @Override
                        public void onDownloaderException(int errorCodeBackToUser, int downloadRequestType) {
                            rvExceptionLogger.onDownloaderException(errorCodeBackToUser, downloadRequestType);
                        }
                    });
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
    
    public static void setDownloadCoordinateConvertLibrary(MapSDKContext mapSDKContext, boolean download) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.setDownloadCoordinateConvertLibrary(download);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
    
    /**
     * Falls back to an empty string when no initializer exists or getVersion throws, so the caller
     * sees the same result for a missing backend and a failed call.
     */
    public static String getVersion(MapSDKContext mapSDKContext) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                return mapsInitializer.getVersion();
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        return "";
    }
    
    public static void loadWorldVectorMap(MapSDKContext mapSDKContext, boolean load) {
        final IMapsInitializer mapsInitializer = getMapsInitializer(mapSDKContext);
        if (mapsInitializer != null) {
            try {
                mapsInitializer.loadWorldVectorMap(load);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
}
