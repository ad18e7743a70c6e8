/*
 * Detects which AMap SDK flavour is on the classpath, starts one-time loading of map data for it,
 * and answers which map SDK callers should use. is2dMapSdk probes the 3D initializer class first
 * and then the 2D one, caching the result in sFlag. The call that did the detection then either
 * asks the map bundle service for the map bundle when nothing was found, or runs doMapsInitialize.
 * doMapsInitialize loads map data at most once, guarded by sMapsInitialized through
 * markMapsInitialized. getCurrentSDK prefers the SDK stored in RVMapSDKSettings, and the remaining
 * methods delegate to it.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.commonability.map.MapSDKProxyPool;
import com.alibaba.ariver.commonability.map.api.bundle.RVMapBundleService;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

public class RVMapSDKUtils {
    public static transient volatile IpChange $ipChange = null;
    public static final String CLASS_MAP_2D_INITIALIZER = "com.amap.api.maps2d.MapsInitializer";
    public static final String CLASS_MAP_INITIALIZER = "com.amap.api.maps.MapsInitializer";
    private static final int FLAG_SDK_2D = 0;
    private static final int FLAG_SDK_3D = 1;
    private static final int FLAG_SDK_UNKNOWN = -1;
    public static final String PACKAGE_WALLET = "com.eg.android.AlipayGphone";
    public static final String TAG = "RVMapSDKUtils";
    /**
     * Holds FLAG_SDK_3D, FLAG_SDK_2D or FLAG_SDK_UNKNOWN; it is only changed inside the class
     * lock, and volatile lets the unlocked checks see the cached value.
     */
    public static volatile int sFlag = -1;
    public static volatile boolean sMapsInitialized;

    public static boolean is2dMapSdk() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("is2dMapSdk.()Z", new Object[0])).booleanValue();
        }
        // Captured before probing. If neither class is found, sFlag stays -1, so every later call
        // is again a first detection and repeats the probe and the bundle request.
        boolean firstDetection = sFlag == -1;
        try {
            if (sFlag == -1) {
                synchronized (RVMapSDKUtils.class) {
                    // The outer check skips the lock once a value is cached; this inner check
                    // stops a second thread from probing again after the first has finished.
                    if (sFlag == -1) {
                        // If this succeeds the 2D class is never probed, so with both SDKs present
                        // the result is 3D.
                        Class.forName(CLASS_MAP_INITIALIZER);
                        sFlag = 1;
                    }
                }
            }
        } catch (Throwable e) {
            // 3D SDK missing, fall back to the 2D SDK
            try {
                if (sFlag == -1) {
                    synchronized (RVMapSDKUtils.class) {
                        if (sFlag == -1) {
                            Class.forName(CLASS_MAP_2D_INITIALIZER);
                            sFlag = 0;
                        }
                    }
                }
            } catch (Throwable e2) {
                RVLogger.e(TAG, "2D & 3D SDK is not found!");
            }
        }
        if (firstDetection) {
            if (sFlag == -1) {
                // No SDK class was found: the bundle service, if one is registered, is asked to
                // require the map bundle, and this call still returns false.
                RVMapBundleService rVMapBundleService = MapSDKProxyPool.INSTANCE.mapBundleService.get();
                if (rVMapBundleService != null) {
                    rVMapBundleService.requireMapBundle();
                }
            } else {
                doMapsInitialize();
            }
        }
        // Only a 2D result returns true; both 3D and not-found return false, which getCurrentSDK
        // turns into AMap3D.
        if (sFlag == 0) {
            return true;
        }
        return false;
    }

    private static void doMapsInitialize() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("doMapsInitialize.()V", new Object[0]);
        } else if (!sMapsInitialized) {
            Runnable runnable = new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (change != null && change instanceof IpChange) {
                        change.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    try {
                        // Read when the runnable runs, which may be later than the call when it
                        // was posted to the main thread.
                        int flag = RVMapSDKUtils.sFlag;
                        if (flag == 0) {
                            if (!RVMapSDKUtils.markMapsInitialized()) {
                                return;
                            }
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap2D), true);
                        } else if (flag != 1) {
                            // With no SDK detected nothing is loaded and sMapsInitialized stays
                            // false, so a later call can try again; the Mapbox log line below
                            // still runs.
                            RVLogger.e(RVMapSDKUtils.TAG, "doMapsInitialize by default");
                        } else {
                            if (!RVMapSDKUtils.markMapsInitialized()) {
                                return;
                            }
                            RVMapsInitializer.loadWorldGridMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), true);
                            RVMapsInitializer.loadWorldVectorMap(new RVMapSDKContext(MapSDKContext.MapSDK.AMap3D), false);
                        }
                        RVLogger.d(RVMapSDKUtils.TAG, "isMapBoxExists: " + RVMapSDKUtils.isMapBoxExists());
                    } catch (Throwable e) {
                        RVLogger.e(RVMapSDKUtils.TAG, e);
                    }
                }
            };
            // On the main thread the work is posted for a later turn of the main loop instead of
            // running inline; on any other thread it runs synchronously on the caller.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                new Handler(Looper.getMainLooper()).post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * Returns true only for the single caller that flips the flag; the class lock makes the check
     * and the set one step.
     */
    private static synchronized boolean markMapsInitialized() {
        if (sMapsInitialized) {
            return false;
        }
        sMapsInitialized = true;
        return true;
    }

    public static boolean isWebSdkEnabled() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isWebSdkEnabled.()Z", new Object[0])).booleanValue();
        }
        return RVMapSDKSettings.INSTANCE.isWebSdkEnabled();
    }

    public static boolean isMapBoxExists() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Boolean) change.ipc$dispatch("isMapBoxExists.()Z", new Object[0])).booleanValue();
        }
        return RVMapSDKSettings.INSTANCE.isMapBoxExists();
    }

    public static MapSDKContext.MapSDK getCurrentSDK() {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (MapSDKContext.MapSDK) change.ipc$dispatch("getCurrentSDK.()Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext$MapSDK;", new Object[0]);
        }
        MapSDKContext.MapSDK currentSDK = RVMapSDKSettings.INSTANCE.getCurrentSDK();
        if (currentSDK != null) {
            // For the two AMap variants detection and initialisation are still run, so map data
            // gets loaded even when the SDK was set explicitly; any other stored value is returned
            // without that.
            if (currentSDK == MapSDKContext.MapSDK.AMap3D || currentSDK == MapSDKContext.MapSDK.AMap2D) {
                is2dMapSdk();
                doMapsInitialize();
            }
            return currentSDK;
        } else if (is2dMapSdk()) {
            return MapSDKContext.MapSDK.AMap2D;
        } else {
            return MapSDKContext.MapSDK.AMap3D;
        }
    }

    public static void setCurrentSDK(MapSDKContext.MapSDK mapSDK) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("setCurrentSDK.(Lcom/alibaba/ariver/commonability/map/sdk/utils/MapSDKContext$MapSDK;)V", new Object[]{mapSDK});
            return;
        }
        RVMapSDKSettings.INSTANCE.setCurrentSDK(mapSDK);
    }
}
