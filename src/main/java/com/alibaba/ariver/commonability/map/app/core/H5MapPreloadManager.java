/*
 * Keeps at most one preloaded RVTextureMapView per app id in a concurrent map. Creating and
 * destroying views is posted to the main thread. obtainMapView removes a view directly on the
 * caller's thread, and from then on the caller owns it. The destroy path tears down only a view
 * still left in the map. Creation time, and whether a page got a preloaded view, go to
 * PerformLogController.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.commonability.map.app.core.controller.PerformLogController;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds a map view for an app when it starts, so that its first map page takes a ready view
 * (obtainMapView) instead of building one; the view is dropped when the app ends.
 */
public class H5MapPreloadManager {

    private static final String TAG = "RVEmbedMapView";

    public static final H5MapPreloadManager INSTANCE = new H5MapPreloadManager();

    private final Map<String, RVTextureMapView> mPreloadedViews = new ConcurrentHashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private H5MapPreloadManager() {
    }

    public void onH5ApplicationCreated(App app, final Context context, final String appId) {
        if (context == null || appId == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the posted task on the main thread, so a repeated create event
                // for the same app keeps the first view.
                if (mPreloadedViews.containsKey(appId)) {
                    return;
                }
                try {
                    long start = System.currentTimeMillis();
                    RVTextureMapView mapView = new RVTextureMapView(context);
                    // Built with no saved state. A failure is logged and leaves no entry, so
                    // obtainMapView later returns null.
                    mapView.onCreate(null);
                    mPreloadedViews.put(appId, mapView);
                    PerformLogController.setMapCreateTime(System.currentTimeMillis() - start);
                    RVLogger.d(TAG, "preload map for " + appId);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }
            }
        });
    }

    public void onH5ApplicationDestroyed(App app, Context context, final String appId) {
        if (appId == null) {
            return;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removing before destroying means a view already taken by obtainMapView is not
                // destroyed here.
                RVTextureMapView mapView = mPreloadedViews.remove(appId);
                if (mapView != null) {
                    mapView.onDestroy();
                }
            }
        });
    }

    /**
     * Hands out the app's preloaded map view once; null when there is none.
     */
    public RVTextureMapView obtainMapView(String appId) {
        RVTextureMapView mapView = appId != null ? mPreloadedViews.remove(appId) : null;
        // The null case is recorded too, so the perf log shows whether this page got a preloaded
        // view.
        PerformLogController.setIsMapPreload(mapView != null);
        return mapView;
    }
}
